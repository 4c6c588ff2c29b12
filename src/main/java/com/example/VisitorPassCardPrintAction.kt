/*
 * Prints one visitor pass on the thermal printer saved in the session, then reports the outcome in
 * a toast. It must run inside a coroutine because the helper call suspends.
 */
package com.example

import android.widget.Toast
import com.example.models.VisitorPassResponse
import com.example.utils.ThermalPrinterHelper
import com.google.android.material.button.MaterialButton

class VisitorPassCardPrintAction(
    private val btnThermalPrint: MaterialButton,
    private val activity: GuardDashboardActivity,
    private val pass: VisitorPassResponse
) {
    suspend fun printPass() {
        // The button is disabled while printing so the pass cannot be sent twice.
        btnThermalPrint.isEnabled = false
        val result = ThermalPrinterHelper.printVisitorPass(activity, pass, activity.sessionManager)
        // The button is re-enabled before the result is checked, so it becomes usable again on
        // success and on failure.
        btnThermalPrint.isEnabled = true
        if (result.isSuccess) {
            Toast.makeText(activity, "✅ Printed successfully!", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(
                activity,
                "⚠️ Print error: ${result.exceptionOrNull()?.message}",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
