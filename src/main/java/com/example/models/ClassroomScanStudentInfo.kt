/*
 * Holds one student's details from a classroom scan, with snake_case JSON keys bound through
 * @SerializedName. Every field is nullable and defaults to null, so any key the response omits
 * reads as null.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

data class ClassroomScanStudentInfo(
    val id: Int? = null,
    val lrn: String? = null,
    val fullname: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("grade_level") val gradeLevel: String? = null,
    val section: String? = null,
    @SerializedName("photo_url") val photoUrl: String? = null,
    @SerializedName("profile_picture") val profilePicture: String? = null,
    @SerializedName("adviser_name") val adviserName: String? = null
)
