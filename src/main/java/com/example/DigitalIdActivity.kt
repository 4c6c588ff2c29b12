/*
 * Reads the session's LRN and closes at once when it is null or empty, before any view is created.
 * Otherwise it stacks centred text lines for the stored name, LRN, grade-section and school in a
 * vertical layout, then adds an image of the LRN's QR code beneath them.
 */
package com.example

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.utils.SessionManager
import com.example.utils.ThermalPrinterHelper

/**
 * The active student's digital ID: name, LRN, grade and section, school, and the LRN's QR code for
 * the gate and classroom scanners. Its views are built in code.
 */
class DigitalIdActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sessionManager = SessionManager(this)
        val lrn = sessionManager.lrn
        // Returning here skips setContentView, so the activity shows nothing and no QR is
        // generated from an empty value.
        if (lrn.isNullOrEmpty()) {
            finish()
            return
        }

        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(48, 96, 48, 48)
        }
        fun addLine(text: String, sizeSp: Float) {
            layout.addView(TextView(this).apply {
                this.text = text
                textSize = sizeSp
                gravity = Gravity.CENTER
            })
        }
        // ifEmpty { null } turns an empty stored name into null, so the "Student" fallback covers
        // both a null and an empty name.
        addLine(sessionManager.fullname?.ifEmpty { null } ?: "Student", 22f)
        addLine("LRN: $lrn", 16f)
        addLine("Grade: ${sessionManager.gradeSection?.ifEmpty { null } ?: "N/A"}", 16f)
        // A non-empty school name wins, otherwise the school source upper-cased; if both are null
        // the line is still added but blank.
        addLine(sessionManager.schoolName?.ifEmpty { null } ?: sessionManager.schoolSource?.uppercase() ?: "", 16f)
        layout.addView(ImageView(this).apply {
            setImageBitmap(ThermalPrinterHelper.generateQrBitmap(lrn, 600))
            setPadding(0, 48, 0, 0)
        })
        setContentView(layout)
    }
}
