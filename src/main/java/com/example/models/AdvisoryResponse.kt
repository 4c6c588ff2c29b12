package com.example.models

import com.google.gson.annotations.SerializedName

/** Single advisory response */
data class AdvisoryResponse(
    val status: String? = null,
    val code: String? = null,
    val title: String? = null,
    val description: String? = null,
    val message: String? = null,
    @SerializedName("advisory") val advisory: AdvisoryItem? = null
)
