/*
 * Sends a password change for the LRN together with the session's school source and closes the
 * dialog on success. On any failure it shows a message, shows the save button again and hides the
 * progress bar so the user can retry.
 */
package com.example

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.example.api.ApiClient
import com.google.android.material.button.MaterialButton

internal suspend fun submitChangePassword(
    activity: DashboardActivity,
    lrn: String,
    currentPw: String,
    newPw: String,
    dialog: AlertDialog,
    btnSave: MaterialButton,
    progressBar: ProgressBar
) {
    try {
        val schoolSource = activity.sessionManager.schoolSource
        val response = ApiClient.apiService.changePassword(
            lrn = lrn,
            currentPassword = currentPw,
            newPassword = newPw,
            schoolSource = schoolSource
        )
        // Both an HTTP success code and a body status of "success" are required; otherwise the
        // server's message is shown, or a default if it is null.
        if (response.isSuccessful && response.body()?.status == "success") {
            Toast.makeText(activity, "Password updated successfully!", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        } else {
            Toast.makeText(activity, response.body()?.message ?: "Failed to change password", Toast.LENGTH_SHORT).show()
            // The success path leaves these views alone because the dialog is dismissed, while
            // both failure paths restore them.
            btnSave.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }
    } catch (e: Exception) {
        Toast.makeText(activity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        btnSave.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }
}
