/*
 * Holds a login reply parsed by Gson; SerializedName maps snake_case JSON keys onto camelCase
 * properties.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * Missing JSON keys leave fields null.
 */
data class LoginResponse(
    val status: String? = null,
    val message: String? = null,
    val role: String? = null,
    val code: String? = null,
    @SerializedName("school_source") val schoolSource: String? = null,
    @SerializedName("user_data") val userData: UserData? = null,
    @SerializedName("linked_students") val linkedStudents: List<LinkedStudent>? = null
)
