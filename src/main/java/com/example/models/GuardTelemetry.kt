/*
 * Holds the dashboard's integer counts, read from snake_case keys; because every parameter has a
 * default, missing keys leave zero.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

data class GuardTelemetry(
    @SerializedName("total_entered")
    val totalEntered: Int = 0,
    @SerializedName("in_campus")
    val inCampus: Int = 0,
    @SerializedName("total_exited")
    val totalExited: Int = 0,
    @SerializedName("total_students")
    val totalStudents: Int = 0
)
