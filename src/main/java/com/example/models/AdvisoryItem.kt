package com.example.models

import com.google.gson.annotations.SerializedName

/** Advisory item from server */
data class AdvisoryItem(
    val id: Int? = null,
    val category: String? = null,
    val title: String? = null,
    val description: String? = null,
    @SerializedName("date_posted") val datePosted: String? = null
)
