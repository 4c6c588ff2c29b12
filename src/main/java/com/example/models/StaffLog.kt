/*
 * Holds one staff log entry read through Gson, where the time_in and time_out keys map to timeIn
 * and timeOut, all nullable.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

data class StaffLog(
    val name: String? = null,
    val position: String? = null,
    @SerializedName("time_in") val timeIn: String? = null,
    @SerializedName("time_out") val timeOut: String? = null,
    val status: String? = null
)
