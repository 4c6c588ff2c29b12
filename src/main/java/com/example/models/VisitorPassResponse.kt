/*
 * Carries a visitor-pass reply parsed by Gson: a status string plus optional pass identifiers, QR
 * payload, visit details, entry time, gate, linked student and photo URL.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * Every field but status is nullable and defaults to null, so a reply carrying only status still
 * maps; unannotated properties must match their JSON keys exactly.
 */
data class VisitorPassResponse(
    val status: String,
    val message: String? = null,

    @SerializedName("visitor_id")  val visitorId: Int? = null,
    @SerializedName("pass_number") val passNumber: String? = null,
    @SerializedName("qr_payload")  val qrPayload: String? = null,

    @SerializedName("person_name")  val personName: String? = null,
    @SerializedName("visitor_type") val visitorType: String? = null,
    val purpose: String? = null,
    val destination: String? = null,
    @SerializedName("id_presented") val idPresented: String? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,

    val date: String? = null,
    @SerializedName("time_in")      val timeIn: String? = null,
    @SerializedName("guard_on_duty") val guardOnDuty: String? = null,
    @SerializedName("gate_location") val gateLocation: String? = null,

    @SerializedName("student_link_lrn")  val studentLinkLrn: String? = null,
    @SerializedName("student_link_name") val studentLinkName: String? = null,
    @SerializedName("photo_url")         val photoUrl: String? = null
)
