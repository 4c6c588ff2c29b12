/*
 * Describes one gate scan entry that Gson fills from snake_case JSON keys, with every field
 * nullable so that keys absent from the payload stay null.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * photoUrl and profilePicture map two distinct keys, and nothing in this class chooses between
 * them.
 */
data class GuardRecentScan(
    val id: Int? = null,
    val lrn: String? = null,
    @SerializedName("student_name")
    val studentName: String? = null,
    @SerializedName("grade_level")
    val gradeLevel: String? = null,
    val section: String? = null,
    @SerializedName("adviser_name")
    val adviserName: String? = null,
    @SerializedName("photo_url")
    val photoUrl: String? = null,
    @SerializedName("profile_picture")
    val profilePicture: String? = null,
    @SerializedName("scan_type")
    val scanType: String? = null,
    @SerializedName("time_display")
    val timeDisplay: String? = null,
    @SerializedName("guard_on_duty")
    val guardOnDuty: String? = null
)
