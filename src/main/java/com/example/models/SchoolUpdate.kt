/*
 * Gson-mapped school update record; datePosted reads the JSON key date_posted, and every field is
 * nullable.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

data class SchoolUpdate(
    val id: Int? = null,
    val category: String? = null,
    val title: String? = null,
    val description: String? = null,
    @SerializedName("date_posted") val datePosted: String? = null
)
