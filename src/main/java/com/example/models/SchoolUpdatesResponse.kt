/*
 * Wraps a status, a message and a list of SchoolUpdate entries returned together.
 */
package com.example.models

data class SchoolUpdatesResponse(
    val status: String? = null,
    val message: String? = null,
    val updates: List<SchoolUpdate>? = emptyList()
)
