/*
 * Sends a new gate visitor record to the server, then resets the issue buttons. On success it
 * dismisses the form dialog, shows the pass card, prints the pass when a printer is saved and
 * refreshes the guard telemetry. On failure it shows a toast with the server message or the
 * network error. The gate location and captured photo are read from the activity when submit runs,
 * not when this object is built.
 */
package com.example

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch

class VisitorPassSubmitAction(
    private val activity: GuardDashboardActivity,
    private val name: String,
    private val category: String?,
    private val purpose: String,
    private val destination: String,
    private val idPresented: String,
    private val phone: String,
    private val officerName: String,
    private val studentLrn: String,
    private val studentName: String,
    private val schoolSource: String?,
    private val btnIssue: MaterialButton,
    private val btnIssueInline: MaterialButton?,
    private val alertDialog: AlertDialog
) {
    suspend fun submit() {
        try {
            // A null category is sent as "Parent / Guardian".
            val response = activity.apiService.logGateVisitor(
                "log_gate_visitor",
                name,
                category ?: "Parent / Guardian",
                purpose,
                destination,
                idPresented,
                phone,
                officerName,
                activity.selectedGateLocation,
                studentLrn,
                studentName,
                activity.pendingCapturedPhotoBase64,
                schoolSource
            )
            // The buttons are restored before the response is checked, so both outcomes leave them
            // usable. The catch block repeats this for thrown errors.
            btnIssue.isEnabled = true
            btnIssue.text = "🖨️ Issue Pass & Print"
            btnIssueInline?.isEnabled = true
            btnIssueInline?.text = "🖨️ Issue Pass & Print Thermal Slip"
            // Success needs both an HTTP success code and a body whose status is "success".
            if (response.isSuccessful && response.body()?.status == "success") {
                // The non-null body is guaranteed by the status check just above.
                val pass = response.body()!!
                activity.triggerSuccessFeedback()
                alertDialog.dismiss()
                activity.showVisitorPassCardDialog(pass)
                val savedPrinter = activity.sessionManager.savedPrinterAddress
                if (savedPrinter.isNullOrBlank()) {
                    Toast.makeText(
                        activity,
                        "Pass issued! Tap 'Select & Print' to configure your thermal printer.",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // Printing runs in its own coroutine on the activity's lifecycleScope, so
                    // submit returns without waiting for the printer.
                    activity.lifecycleScope.launch { activity.printVisitorPassReceipt(pass) }
                }
                activity.fetchGuardTelemetry()
            } else {
                // The server's message is used when the body carries one; otherwise the generic
                // text is shown.
                val msg = response.body()?.message ?: "Failed to issue pass."
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            btnIssue.isEnabled = true
            btnIssue.text = "🖨️ Issue Pass & Print"
            btnIssueInline?.isEnabled = true
            btnIssueInline?.text = "🖨️ Issue Pass & Print Thermal Slip"
            Toast.makeText(activity, "Network error: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}
