/*
 * Prints a visitor pass like the plain print action does. When printing fails, it also opens the
 * printer picker so the guard can choose another device. Once a printer is picked, the caller's
 * callback refreshes the button's label.
 */
package com.example

import android.widget.Toast
import com.example.models.VisitorPassResponse
import com.example.utils.ThermalPrinterHelper
import com.google.android.material.button.MaterialButton

class VisitorPassCardPrintFallbackAction(
    private val btnThermalPrint: MaterialButton,
    private val activity: GuardDashboardActivity,
    private val pass: VisitorPassResponse,
    private val updateThermalButtonLabel: (MaterialButton) -> Unit
) {
    suspend fun printPass() {
        // The button stays disabled while the suspend print call runs.
        btnThermalPrint.isEnabled = false
        val result = ThermalPrinterHelper.printVisitorPass(activity, pass, activity.sessionManager)
        btnThermalPrint.isEnabled = true
        if (result.isSuccess) {
            Toast.makeText(activity, "✅ Printed successfully!", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(
                activity,
                "⚠️ Print error: ${result.exceptionOrNull()?.message}",
                Toast.LENGTH_LONG
            ).show()
            // The picked printer passed to the callback is ignored here. Only the label is
            // refreshed, and printing is not retried; the guard has to tap the button again.
            ThermalPrinterHelper.showPrinterPickerDialog(
                activity,
                activity.sessionManager
            ) { _ ->
                updateThermalButtonLabel(btnThermalPrint)
            }
        }
    }
}
