/*
 * Holds school details read through Gson, where the school_name and school_id keys map to
 * camelCase properties and every field defaults to null.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

data class Sf2SchoolInfo(
    @SerializedName("school_name") val schoolName: String? = null,
    @SerializedName("school_id") val schoolId: String? = null,
    val district: String? = null,
    val division: String? = null,
    val region: String? = null
)
