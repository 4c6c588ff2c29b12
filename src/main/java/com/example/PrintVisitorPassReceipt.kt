package com.example

import android.widget.Toast
import com.example.models.VisitorPassResponse
import com.example.utils.ThermalPrinterHelper

/**
 * Prints the visitor pass on the thermal printer and reports the outcome with a toast.
 */
suspend fun GuardDashboardActivity.printVisitorPassReceipt(pass: VisitorPassResponse) {
    val printResult = ThermalPrinterHelper.printVisitorPass(this, pass, sessionManager)
    // Both outcomes only show a toast; a failure without a message reads as "Printer: null".
    printResult.fold(
        onSuccess = {
            Toast.makeText(this, "🖨️ Thermal receipt printed!", Toast.LENGTH_SHORT).show()
        },
        onFailure = {
            Toast.makeText(this, "Printer: ${it.message}", Toast.LENGTH_SHORT).show()
        }
    )
}
