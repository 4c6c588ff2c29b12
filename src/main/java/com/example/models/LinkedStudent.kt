/*
 * Holds one student record deserialized by Gson from JSON, with SerializedName mapping snake_case
 * keys such as grade_level to camelCase properties.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a null default, so a key missing from the JSON leaves its property null and
 * callers must null-check each field. Both name forms (fullname and first/last) and both image
 * fields (photoUrl, profilePicture) are kept.
 */
data class LinkedStudent(
    val id: Int? = null,
    val lrn: String? = null,
    val fullname: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("grade_level") val gradeLevel: String? = null,
    val section: String? = null,
    val strand: String? = null,
    @SerializedName("adviser_name") val adviserName: String? = null,
    @SerializedName("guardian_name") val guardianName: String? = null,
    val shift: String? = null,
    @SerializedName("school_source") val schoolSource: String? = null,
    @SerializedName("school_code") val schoolCode: String? = null,
    @SerializedName("school_name") val schoolName: String? = null,
    @SerializedName("school_short") val schoolShort: String? = null,
    @SerializedName("photo_url") val photoUrl: String? = null,
    @SerializedName("profile_picture") val profilePicture: String? = null
)
