/*
 * Sends a no-classes advisory for the session's school through the primary API service, shows a
 * toast for the outcome and then closes the dialog. As a suspend function that shows toasts, it
 * has to be called from a coroutine running on the main thread.
 */
package com.example

import android.app.Dialog
import android.util.Log
import android.widget.Toast

import com.example.api.ApiClient

suspend fun sendBroadcastNoClasses(activity: TeacherDashboardActivity, finalMessage: String, selectedReason: String, dialog: Dialog) {
    try {
        val schoolSource = activity.sessionManager.schoolSource
        val response = ApiClient.apiService.sendBroadcast(
            action = "broadcast_no_classes",
            message = finalMessage,
            reason = selectedReason,
            schoolSource = schoolSource
        )
        if (response.isSuccessful) {
            if (response.body()?.status == "success") {
                Toast.makeText(activity, "Advisory Broadcasted Successfully!", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(activity, response.body()?.message ?: "Failed to send broadcast", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(activity, "Server error: ${response.code()}", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Log.e("TeacherDashboard", "Broadcast Error", e)
        Toast.makeText(activity, "Failed to send broadcast", Toast.LENGTH_LONG).show()
    }
    // This sits after the try/catch, so the dialog closes whether the send succeeded, was rejected
    // or threw.
    dialog.dismiss()
}
