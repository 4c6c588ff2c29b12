package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * Attendance history response.
 */
data class AttendanceResponse(
    val status: String? = null,
    val code: String? = null,
    val message: String? = null,
    @SerializedName("school_source") val schoolSource: String? = null,
    val summary: Summary? = null,
    val history: List<AttendanceRecord>? = emptyList()
)
