/*
 * Models a JSON reply listing the students linked to one parent identifier.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * The students property reads the JSON key children.
 */
data class LinkedStudentsResponse(
    val status: String? = null,
    val count: Int = 0,
    @SerializedName("parent_identifier") val parentIdentifier: String? = null,
    @SerializedName("children") val students: List<LinkedStudent>? = emptyList(),
    val message: String? = null
)
