/*
 * Holds one school's settings, parsed from JSON.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson uses the no-arg constructor; absent keys leave isActive
 * true and subscriptionStatus "active".
 */
data class SchoolConfig(
    val code: String? = null,
    @SerializedName("school_id") val schoolId: String? = null,
    val name: String? = null,
    @SerializedName("short_name") val shortName: String? = null,
    val url: String? = null,
    val logo: String? = null,
    val theme: SchoolTheme? = null,
    @SerializedName("is_active") val isActive: Boolean = true,
    @SerializedName("subscription_status") val subscriptionStatus: String? = "active"
)
