package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * Response from the classroom scan endpoint.
 */
data class ClassroomScanResponse(
    val status: String? = null,
    val code: String? = null,
    val message: String? = null,
    @SerializedName("scan_type") val scanType: String? = null,
    @SerializedName("time_recorded") val timeRecorded: String? = null,
    val date: String? = null,
    val student: ClassroomScanStudentInfo? = null,
    @SerializedName("teacher_section") val teacherSection: String? = null,
    @SerializedName("early_exit_warning") val earlyExitWarning: Boolean = false,
    @SerializedName("early_exit_approved") val earlyExitApproved: Boolean = false,
    @SerializedName("early_exit_reason") val earlyExitReason: String? = null
)
