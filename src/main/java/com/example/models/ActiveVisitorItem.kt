/*
 * Holds one active visitor record from JSON, mapping snake_case keys to Kotlin properties through
 * Gson's SerializedName; nullable and defaulted fields cover keys that may be missing.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * If Gson deserializes this class, the constructor is skipped because not every parameter has a
 * default, so a missing key leaves its field null, zero or false instead of the default shown.
 */
data class ActiveVisitorItem(
    val id: Int,
    @SerializedName("pass_number") val passNumber: String,
    @SerializedName("qr_payload") val qrPayload: String,
    @SerializedName("person_name") val personName: String,
    @SerializedName("visitor_type") val visitorType: String,
    val destination: String,
    val purpose: String,
    @SerializedName("id_presented") val idPresented: String? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("time_in") val timeIn: String,
    @SerializedName("duration_minutes") val durationMinutes: Int = 0,
    @SerializedName("duration_label") val durationLabel: String = "",
    @SerializedName("is_overstay") val isOverstay: Boolean = false,
    @SerializedName("gate_location") val gateLocation: String? = null,
    @SerializedName("student_link_name") val studentLinkName: String? = null,
    @SerializedName("student_link_lrn") val studentLinkLrn: String? = null,
    @SerializedName("guard_on_duty") val guardOnDuty: String? = null,
    @SerializedName("photo_url") val photoUrl: String? = null
)
