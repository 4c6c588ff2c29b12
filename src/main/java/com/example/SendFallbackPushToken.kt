/*
 * Registers a substitute push token, "device_" followed by the Android ID, for the given LRN and
 * school; the reply is ignored and errors are only logged, so the caller carries on.
 */
package com.example

import android.util.Log

import com.example.api.ApiClient

internal suspend fun sendFallbackPushToken(androidId: String, lrn: String, schoolCode: String?) {
    try {
        ApiClient.apiService.registerPushToken(
            fcmToken = "device_$androidId",
            lrn = lrn,
            platform = "Android",
            schoolSource = schoolCode
        )
    } catch (e: Exception) {
        Log.e("DashboardActivity", "Error registering fallback push token", e)
    }
}
