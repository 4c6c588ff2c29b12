/*
 * Wraps a list of active visitors with a status, a count and an optional message.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * activeVisitors is nullable, so readers must handle null as well as an empty list.
 */
data class ActiveVisitorsResponse(
    val status: String,
    @SerializedName("total_active") val totalActive: Int = 0,
    @SerializedName("active_visitors") val activeVisitors: List<ActiveVisitorItem>? = emptyList(),
    val message: String? = null
)
