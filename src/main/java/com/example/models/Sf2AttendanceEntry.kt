/*
 * One attendance record; timeIn and timeOut read the JSON keys time_in and time_out.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

data class Sf2AttendanceEntry(
    val status: String? = null,
    @SerializedName("time_in") val timeIn: String? = null,
    @SerializedName("time_out") val timeOut: String? = null,
    val remarks: String? = null
)
