/*
 * Renders a one-page attendance report for one learner on an Android PdfDocument canvas, saves it
 * in the app's external documents directory, and offers it to other apps through a view chooser.
 * Drawing runs top to bottom on a single running y coordinate, so resizing one block shifts
 * everything below it. The page must be finished before writeTo, and writeTo must run before
 * close. Any Exception on the way is shown as a toast instead of reaching the caller.
 */
package com.example.utils

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import com.example.models.AttendanceRecord
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AttendancePdfGenerator {

    /**
     * The counts and the rate string are printed exactly as passed; nothing here recomputes them
     * from records.
     */
    fun generateAndOpenPdf(
        context: Context,
        studentName: String,
        lrn: String,
        gradeSection: String,
        schoolName: String,
        records: List<AttendanceRecord>,
        presentCount: Int,
        lateCount: Int,
        absentCount: Int,
        attendanceRate: String
    ) {
        try {
            val pdfDocument = PdfDocument()

            // The page is 595 by 842 PDF points (1/72 inch each), numbered 1; every x position
            // below stays between 40 and 555, leaving 40 points of margin on each side.
            val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create()
            val page: PdfDocument.Page = pdfDocument.startPage(pageInfo)
            val canvas: Canvas = page.canvas

            // Paint definitions
            val titlePaint = Paint().apply {
                color = Color.parseColor("#006837") // School green
                textSize = 18f
                isFakeBoldText = true
            }

            val headerPaint = Paint().apply {
                color = Color.parseColor("#334155") // Slate-700
                textSize = 12f
                isFakeBoldText = true
            }

            val textPaint = Paint().apply {
                color = Color.parseColor("#0F172A") // Slate-900
                textSize = 10f
            }

            val linePaint = Paint().apply {
                color = Color.parseColor("#CBD5E1") // Slate-300
                style = Paint.Style.STROKE
                strokeWidth = 1f
            }

            val bgSlatePaint = Paint().apply {
                color = Color.parseColor("#F1F5F9") // Slate-100
            }

            // This is a text baseline and a rectangle top, growing downward: header lines sit at
            // 40, 60 and 75, the info box spans 100 to 165, the summary sits at 175 and 190, and
            // the table header box spans 215 to 235.
            var currentY = 40f

            // 1. Header (Official School Report)
            canvas.drawText(schoolName.uppercase(), 40f, currentY, titlePaint)
            currentY += 20f
            canvas.drawText("OFFICIAL LEARNER ATTENDANCE REPORT", 40f, currentY, headerPaint)
            currentY += 15f
            canvas.drawText("EduTrack-PH Verified Campus Attendance Tracking System", 40f, currentY, textPaint)

            currentY += 25f

            // 2. Student Info Block
            canvas.drawRect(40f, currentY, 555f, currentY + 65f, bgSlatePaint)
            canvas.drawRect(40f, currentY, 555f, currentY + 65f, linePaint)

            currentY += 20f
            canvas.drawText("Learner Name: $studentName", 50f, currentY, headerPaint)
            canvas.drawText("LRN: $lrn", 320f, currentY, headerPaint)

            currentY += 20f
            canvas.drawText("Grade & Section: $gradeSection", 50f, currentY, textPaint)
            // Locale.US keeps the month name in English whatever the device language is.
            canvas.drawText("Date Generated: ${SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(Date())}", 320f, currentY, textPaint)

            currentY += 35f

            // 3. Statistics summary row
            canvas.drawText("ATTENDANCE SUMMARY METRICS", 40f, currentY, headerPaint)
            currentY += 15f

            canvas.drawText("Present: $presentCount  |  Late: $lateCount  |  Absent: $absentCount  |  Overall Attendance Rate: $attendanceRate", 40f, currentY, textPaint)
            currentY += 25f

            // 4. Table Headers row
            canvas.drawRect(40f, currentY, 555f, currentY + 20f, bgSlatePaint)
            canvas.drawRect(40f, currentY, 555f, currentY + 20f, linePaint)

            // The header baseline sits 14 below the box top, and the next step of 10 starts the
            // first data row at 239, four units under the header box.
            currentY += 14f
            val tableHeaderPaint = Paint().apply {
                color = Color.parseColor("#0F172A")
                textSize = 9f
                isFakeBoldText = true
            }

            canvas.drawText("DATE", 45f, currentY, tableHeaderPaint)
            canvas.drawText("TIME IN", 130f, currentY, tableHeaderPaint)
            canvas.drawText("TIME OUT", 210f, currentY, tableHeaderPaint)
            canvas.drawText("STATUS", 290f, currentY, tableHeaderPaint)
            canvas.drawText("REMARKS / GUARD", 370f, currentY, tableHeaderPaint)

            currentY += 10f

            // 5. Draw Table Rows
            val rowHeight = 18f
            // Each row takes 18 units: the rectangle starts at the row top, the text baseline sits
            // 13 below it, and then y moves 5 more. With 25 rows, y ends at 689, so the signature
            // lines fall at 724 and their labels at 739.
            for (record in records.take(25)) { // Print at most the first 25 records
                if (currentY > 750f) break

                // Nulls become placeholders so drawText never receives null; status tries status,
                // then todayStatus, and remarks tries remarks, then guardOnDuty.
                val date = record.date ?: "--"
                val timeIn = record.timeIn ?: "--:--"
                val timeOut = record.timeOut ?: "--:--"
                val status = record.status ?: record.todayStatus ?: "N/A"
                val remarks = record.remarks ?: record.guardOnDuty ?: "Scanned Gate"

                canvas.drawRect(40f, currentY, 555f, currentY + rowHeight, linePaint)
                currentY += 13f

                canvas.drawText(date, 45f, currentY, textPaint)
                canvas.drawText(timeIn, 130f, currentY, textPaint)
                canvas.drawText(timeOut, 210f, currentY, textPaint)
                canvas.drawText(status.uppercase(), 290f, currentY, textPaint)
                // The cut to 22 characters keeps remarks inside the last column, which is 185
                // units wide up to the border at 555.
                canvas.drawText(remarks.take(22), 370f, currentY, textPaint)

                currentY += 5f
            }

            currentY += 35f

            // 6. Footer signatures
            canvas.drawText("___________________________________", 50f, currentY, textPaint)
            canvas.drawText("___________________________________", 330f, currentY, textPaint)
            currentY += 15f
            canvas.drawText("Parent / Guardian Signature over Printed Name", 50f, currentY, textPaint)
            canvas.drawText("Class Adviser / School Registrar Signature", 330f, currentY, textPaint)

            pdfDocument.finishPage(page)

            // Save and trigger sharing
            val fileName = "Attendance_Report_${lrn}_${System.currentTimeMillis()}.pdf"
            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName)
            // writeTo has to run before close, because a closed PdfDocument can no longer be
            // written. Both the file and the document are closed even when the write fails.
            try {
                FileOutputStream(file).use { pdfDocument.writeTo(it) }
            } finally {
                pdfDocument.close()
            }

            // Open with share chooser
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
            // The read-grant flag lets the chosen viewer open the content URI without any storage
            // permission of its own.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(Intent.createChooser(intent, "Open Attendance Report PDF"))
            // This toast appears as soon as the chooser is launched, not after an app is picked.
            Toast.makeText(context, "Attendance PDF generated successfully!", Toast.LENGTH_LONG).show()

        } catch (e: Exception) {
            // Nothing is rethrown, so the caller gets no failure signal beyond this toast.
            Toast.makeText(context, "Error generating PDF: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
        }
    }
}
