/*
 * Registers an FCM token for the given LRN and school as an Android device; the reply is ignored
 * and errors are only logged, never rethrown.
 */
package com.example

import android.util.Log

import com.example.api.ApiClient

internal suspend fun sendFcmPushToken(token: String, lrn: String, schoolCode: String?) {
    try {
        ApiClient.apiService.registerPushToken(
            fcmToken = token,
            lrn = lrn,
            platform = "Android",
            schoolSource = schoolCode
        )
    } catch (e: Exception) {
        Log.e("DashboardActivity", "Error registering push token", e)
    }
}
