/*
 * Holds one student record read through Gson, where @SerializedName maps snake_case keys such as
 * grade_level onto camelCase properties.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a JSON object that lacks any key still yields
 * an instance.
 */
data class Sf2Student(
    val id: Int? = null,
    val lrn: String? = null,
    val fullname: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("middle_name") val middleName: String? = null,
    val suffix: String? = null,
    val gender: String? = null,
    @SerializedName("grade_level") val gradeLevel: String? = null,
    val section: String? = null,
    val birthdate: String? = null
)
