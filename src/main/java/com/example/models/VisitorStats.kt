/*
 * Holds today's visitor total and the currently-inside count, both defaulting to zero.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

data class VisitorStats(
    @SerializedName("total_today")    val total: Int    = 0,
    @SerializedName("currently_inside") val inside: Int = 0
)
