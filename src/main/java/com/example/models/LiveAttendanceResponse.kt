/*
 * Models a JSON reply with a status, a message and an optional attendance_data object.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

data class LiveAttendanceResponse(
    val status: String? = null,
    val message: String? = null,
    @SerializedName("attendance_data") val attendanceData: AttendanceData? = null
)
