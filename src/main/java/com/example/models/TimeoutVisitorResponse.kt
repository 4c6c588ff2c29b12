package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * TimeoutVisitorResponse — result of timing out a visitor.
 * { status, message, visitor_id, pass_number, person_name, time_out, duration, ... }
 */
data class TimeoutVisitorResponse(
    val status:      String,
    val message:     String? = null,
    @SerializedName("visitor_id")   val visitorId:   Int? = null,
    @SerializedName("pass_number")  val passNumber:  String? = null,
    @SerializedName("person_name")  val personName:  String? = null,
    @SerializedName("visitor_type") val visitorType: String? = null,
    val destination: String? = null,
    val purpose:     String? = null,
    val date:        String? = null,
    @SerializedName("time_in")      val timeIn:      String? = null,
    @SerializedName("time_out")     val timeOut:     String? = null,
    val duration:      String? = null,
    @SerializedName("guard_on_duty") val guardOnDuty: String? = null
)
