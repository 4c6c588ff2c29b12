/*
 * Cancels one excuse letter on the server and reports the result with a toast; only on success
 * does it reload the activity's excuse letters and dashboard data so the list shows the change.
 */
package com.example

import android.widget.Toast

import com.example.api.ApiClient

internal suspend fun confirmCancelExcuseLetter(
    activity: DashboardActivity,
    excuseId: Int,
    lrn: String,
    schoolSource: String?
) {
    try {
        val response = ApiClient.apiService.cancelExcuseLetter(
            excuseId = excuseId,
            lrn = lrn,
            schoolSource = schoolSource
        )
        // Success needs both an HTTP success code and a body status of "success"; a null body or
        // any other status shows the server's message, or the default text if that is null.
        if (response.isSuccessful && response.body()?.status == "success") {
            Toast.makeText(activity, "Excuse note cancelled successfully.", Toast.LENGTH_SHORT).show()
            activity.fetchParentExcuseLetters()
            activity.refreshDashboardData()
        } else {
            val msg = response.body()?.message ?: "Failed to cancel excuse note."
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
    }
}
