/*
 * Batch scan reply: status, message, and synced versus received counts from snake_case JSON keys.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

data class BatchScanResponse(
    val status: String? = null,
    val message: String? = null,
    @SerializedName("synced_count") val syncedCount: Int = 0,
    @SerializedName("total_received") val totalReceived: Int = 0
)
