/*
 * Carries one excuse letter for an absence, with snake_case JSON keys bound through
 * @SerializedName.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing status key keeps Pending, but an explicit JSON null
 * yields null.
 */
data class ExcuseLetterItem(
    val id: Int? = null,
    val lrn: String? = null,
    val fullname: String? = null,
    @SerializedName("grade_level") val gradeLevel: String? = null,
    val section: String? = null,
    @SerializedName("absence_date") val absenceDate: String? = null,
    @SerializedName("reason_category") val reasonCategory: String? = null,
    val description: String? = null,
    @SerializedName("attachment_url") val attachmentUrl: String? = null,
    @SerializedName("submitted_by") val submittedBy: String? = null,
    val status: String? = "Pending",
    val remarks: String? = null,
    @SerializedName("created_at") val createdAt: String? = null
)
