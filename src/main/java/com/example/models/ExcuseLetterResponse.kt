/*
 * Gson target for an excuse-letter reply, mapping snake_case JSON keys onto camelCase properties.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * A missing excuse_letters key keeps the empty-list default, but an explicit JSON null leaves it
 * null.
 */
data class ExcuseLetterResponse(
    val status: String? = null,
    val message: String? = null,
    @SerializedName("school_source") val schoolSource: String? = null,
    @SerializedName("absence_date") val absenceDate: String? = null,
    @SerializedName("excuse_status") val excuseStatus: String? = null,
    @SerializedName("excuse_letters") val excuseLetters: List<ExcuseLetterItem>? = emptyList()
)
