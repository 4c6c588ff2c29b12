/*
 * Broadcast reply carrying only a status and message, both nullable.
 */
package com.example.models

data class BroadcastResponse(
    val status: String? = null,
    val message: String? = null
)
