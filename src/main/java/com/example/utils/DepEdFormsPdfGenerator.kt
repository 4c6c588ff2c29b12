/*
 * Renders two school forms as landscape PDF pages with Android's PdfDocument, saves them in the
 * app's files area and hands them to a PDF viewer. Both entry points read the same Sf2Response.
 * The SF2 method draws a per-day attendance grid with absence and tardy counts and a monthly
 * summary, while the SF1 method draws a one-row-per-learner register. Each method builds its
 * paints, then uses local functions that share the current page, canvas and page number. When a
 * row would pass the bottom limit, they finish the page, start the next one, redraw the headers
 * and continue. After the last finishPage the document is written to a file, closed, exposed
 * through a FileProvider URI and opened through a chooser, and any exception ends in a Toast.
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
import com.example.models.Sf2Response
import com.example.models.Sf2Student
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Holds only constants. Each call builds its own PdfDocument, paints and page state, so nothing
 * carries over between reports.
 */
object DepEdFormsPdfGenerator {

    private const val PAGE_WIDTH = 1008 // Legal landscape: 14 x 8.5 in
    /**
     * Sizes are in PostScript points, 72 per inch, so 8.5 in × 72 gives 612. Every pagination
     * limit below is measured down from this height.
     */
    private const val PAGE_HEIGHT = 612
    private const val MARGIN_LEFT = 30f
    /**
     * Table right edge, which leaves the same 30-point margin as the left one (1008 − 978).
     * MARGIN_RIGHT − MARGIN_LEFT = 948 is the table width passed to every header function.
     */
    private const val MARGIN_RIGHT = 978f
    /**
     * Height of every learner row and section banner in both forms; the pagination sums below are
     * multiples of it.
     */
    private const val ROW_HEIGHT = 16f

    /**
     * Builds the SF2 attendance report for one section and month and opens it. Missing fields fall
     * back to placeholder labels or the current month, and adviserName falls back to a fixed
     * label. Failures end in a Toast instead of propagating.
     */
    fun generateAndOpenSf2Pdf(context: Context, sf2Data: Sf2Response, adviserName: String? = null) {
        try {
            val pdfDocument = PdfDocument()
            var pageNumber = 1

            val schoolInfo = sf2Data.schoolInfo
            // Each null header field is replaced with a fixed label, so drawText never receives
            // null.
            val schoolName = schoolInfo?.schoolName ?: "EduTrack Partner School"
            val schoolId = schoolInfo?.schoolId ?: "300000"
            val district = schoolInfo?.district ?: "Division District"
            val division = schoolInfo?.division ?: "Schools Division Office"
            val sectionName = sf2Data.section ?: "Section"
            val gradeLevel = sf2Data.gradeLevel ?: "Grade"
            // When month or monthKey is null, each falls back to the device's current month.
            // monthKey also drives the calendar and the attendance keys below.
            val month = sf2Data.month ?: SimpleDateFormat("MMMM yyyy", Locale.US).format(Date())
            val monthKey = sf2Data.monthKey ?: SimpleDateFormat("yyyy-MM", Locale.US).format(Date())
            // Null lists and a null matrix become empty ones, so an empty report still renders
            // both banners with totals of 0 and the summary block.
            val schoolDays = sf2Data.schoolDays ?: emptyList()
            val maleStudents = sf2Data.maleStudents ?: emptyList()
            val femaleStudents = sf2Data.femaleStudents ?: emptyList()
            val attendanceMatrix = sf2Data.attendanceMatrix ?: emptyMap()

            val calendar = Calendar.getInstance()
            // monthKey is parsed as "year-month". For a key ending in "-02", monthIndex becomes 1,
            // since Calendar months start at 0, and maxDaysInMonth is February's length. An
            // unparsable year or month part falls back to the current year or month instead of
            // failing.
            val parts = monthKey.split("-")
            val year = parts.firstOrNull()?.toIntOrNull() ?: calendar.get(Calendar.YEAR)
            val monthIndex = if (parts.size > 1) (parts[1].toIntOrNull() ?: (calendar.get(Calendar.MONTH) + 1)) - 1 else calendar.get(Calendar.MONTH)
            calendar.set(year, monthIndex, 1)
            // maxDaysInMonth is taken here, before drawTableHeaders and drawStudentRow reuse this
            // same calendar with set(year, monthIndex, day) and leave it on other dates.
            val maxDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

            // Styles & Paint
            val titlePaint = Paint().apply {
                color = Color.parseColor("#0F172A")
                textSize = 11f
                isFakeBoldText = true
                textAlign = Paint.Align.CENTER
            }
            val headerPaint = Paint().apply {
                color = Color.parseColor("#1E293B")
                textSize = 8.5f
                isFakeBoldText = true
                textAlign = Paint.Align.CENTER
            }
            val normalPaint = Paint().apply {
                color = Color.parseColor("#334155")
                textSize = 7.5f
                isFakeBoldText = true
            }
            val valuePaint = Paint().apply {
                color = Color.parseColor("#0F172A")
                textSize = 7.5f
            }
            val tableHeaderPaint = Paint().apply {
                color = Color.parseColor("#0F172A")
                textSize = 6.5f
                isFakeBoldText = true
                textAlign = Paint.Align.CENTER
            }
            val tableCellPaint = Paint().apply {
                color = Color.parseColor("#0F172A")
                textSize = 7f
            }
            val centerCellPaint = Paint().apply {
                color = Color.parseColor("#0F172A")
                textSize = 6.5f
                textAlign = Paint.Align.CENTER
            }
            // Stroke-only paint for cell outlines and dividers. It is drawn after fills so the
            // lines stay on top.
            val borderPaint = Paint().apply {
                color = Color.parseColor("#64748B")
                style = Paint.Style.STROKE
                strokeWidth = 0.5f
            }
            val grayFillPaint = Paint().apply {
                color = Color.parseColor("#F1F5F9")
                style = Paint.Style.FILL
            }
            val weekendFillPaint = Paint().apply {
                color = Color.parseColor("#E2E8F0")
                style = Paint.Style.FILL
            }
            val sectionBannerPaint = Paint().apply {
                color = Color.parseColor("#E0E7FF")
                style = Paint.Style.FILL
            }
            val sectionTextPaint = Paint().apply {
                color = Color.parseColor("#1E1B4B")
                textSize = 7.5f
                isFakeBoldText = true
            }

            // Create First Page
            var pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
            // pageInfo, page and canvas are vars because drawStudentRow and the later section
            // checks replace them. All drawing goes to whichever page is current.
            var page = pdfDocument.startPage(pageInfo)
            var canvas = page.canvas

            // Draw Header
            fun drawHeader(c: Canvas, tableWidth: Float) {
                c.drawText("Republic of the Philippines • Department of Education", PAGE_WIDTH / 2f, 24f, headerPaint)
                c.drawText("School Form 2 (SF2) Daily Attendance Report of Learners", PAGE_WIDTH / 2f, 36f, titlePaint)
                c.drawText("(To be submitted monthly by the Class Adviser to the School Head)", PAGE_WIDTH / 2f, 46f, headerPaint)

                val startX = MARGIN_LEFT
                val startY = 60f
                val endX = startX + tableWidth
                val endY = startY + 26f

                // School Profile Row
                c.drawRect(startX, startY, endX, endY, grayFillPaint)
                c.drawRect(startX, startY, endX, endY, borderPaint)
                
                // School Name | School ID | District | Division
                c.drawText("School Name: ", startX + 6f, startY + 10f, normalPaint)
                c.drawText(schoolName, startX + 60f, startY + 10f, valuePaint)
                
                c.drawText("School ID: ", startX + 320f, startY + 10f, normalPaint)
                c.drawText(schoolId, startX + 365f, startY + 10f, valuePaint)
                
                c.drawText("District: ", startX + 510f, startY + 10f, normalPaint)
                c.drawText(district, startX + 545f, startY + 10f, valuePaint)
                
                c.drawText("Division: ", startX + 710f, startY + 10f, normalPaint)
                c.drawText(division, startX + 748f, startY + 10f, valuePaint)
                
                // Grade & Section | Month & Year
                c.drawText("Grade Level: ", startX + 6f, startY + 21f, normalPaint)
                c.drawText(gradeLevel, startX + 58f, startY + 21f, valuePaint)
                
                c.drawText("Section: ", startX + 180f, startY + 21f, normalPaint)
                c.drawText(sectionName, startX + 218f, startY + 21f, valuePaint)
                
                c.drawText("Report Month: ", startX + 380f, startY + 21f, normalPaint)
                c.drawText(month, startX + 440f, startY + 21f, valuePaint)
                
                c.drawText("School Year: ", startX + 600f, startY + 21f, normalPaint)
                // A year above 2000 gives the label "year-(year+1)"; otherwise the fixed label is
                // shown.
                val currentSchoolYear = if (year > 2000) "$year-${year + 1}" else "2026-2027"
                c.drawText(currentSchoolYear, startX + 655f, startY + 21f, valuePaint)

                // Placed by offset: the page label starts 58 points before the table's right edge.
                c.drawText("Page: $pageNumber", startX + tableWidth - 58f, startY + 21f, normalPaint)
            }

            // Draw table headers
            fun drawTableHeaders(c: Canvas, startY: Float, tableWidth: Float): Float {
                val colNoW = 22f
                val colNameW = 178f
                val colDayW = 20f
                val colAbsW = 40f
                val colTardyW = 40f
                val colRemW = 48f

                var headerY = startY
                val headerHeight = 26f

                // Draw structural header background
                c.drawRect(MARGIN_LEFT, headerY, MARGIN_LEFT + tableWidth, headerY + headerHeight, grayFillPaint)
                c.drawRect(MARGIN_LEFT, headerY, MARGIN_LEFT + tableWidth, headerY + headerHeight, borderPaint)

                var x = MARGIN_LEFT

                // Col No.
                c.drawLine(x + colNoW, headerY, x + colNoW, headerY + headerHeight, borderPaint)
                // Single-line labels sit at headerY + 16. Day columns use two baselines: 11 for
                // the day number and 21 for the weekday letter.
                c.drawText("NO", x + colNoW / 2f, headerY + 16f, tableHeaderPaint)
                x += colNoW

                // Col Name
                c.drawLine(x + colNameW, headerY, x + colNameW, headerY + headerHeight, borderPaint)
                c.drawText("LEARNER'S NAME (Last Name, First Name, Middle Name)", x + colNameW / 2f, headerY + 16f, tableHeaderPaint)
                x += colNameW

                // Day Columns
                for (day in 1..31) {
                    c.drawLine(x + colDayW, headerY, x + colDayW, headerY + headerHeight, borderPaint)
                    
                    calendar.set(year, monthIndex, day)
                    val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                    val isWeekend = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY
                    
                    val dayLetter = when (dayOfWeek) {
                        Calendar.MONDAY -> "M"
                        Calendar.TUESDAY -> "T"
                        Calendar.WEDNESDAY -> "W"
                        Calendar.THURSDAY -> "TH"
                        Calendar.FRIDAY -> "F"
                        Calendar.SATURDAY -> "S"
                        Calendar.SUNDAY -> "S"
                        else -> ""
                    }

                    // The fill covers the divider just drawn at x + colDayW, so the cell outline
                    // is stroked again over it.
                    if (isWeekend) {
                        c.drawRect(x, headerY, x + colDayW, headerY + headerHeight, weekendFillPaint)
                        c.drawRect(x, headerY, x + colDayW, headerY + headerHeight, borderPaint)
                    }
                    
                    // Draw Day Number
                    c.drawText(day.toString(), x + colDayW / 2f, headerY + 11f, tableHeaderPaint)
                    // Draw Day Letter
                    c.drawText(dayLetter, x + colDayW / 2f, headerY + 21f, tableHeaderPaint)
                    
                    x += colDayW
                }

                // Col Absent
                c.drawLine(x + colAbsW, headerY, x + colAbsW, headerY + headerHeight, borderPaint)
                c.drawText("ABSENT", x + colAbsW / 2f, headerY + 16f, tableHeaderPaint)
                x += colAbsW

                // Col Tardy
                c.drawLine(x + colTardyW, headerY, x + colTardyW, headerY + headerHeight, borderPaint)
                c.drawText("TARDY", x + colTardyW / 2f, headerY + 16f, tableHeaderPaint)
                x += colTardyW

                // Col Remarks
                c.drawText("REMARKS", x + colRemW / 2f, headerY + 16f, tableHeaderPaint)

                return headerY + headerHeight
            }

            // The first page gets the profile header, then the column header at y 88, just below
            // the profile box that ends at 86.
            drawHeader(canvas, MARGIN_RIGHT - MARGIN_LEFT)
            var currentY = drawTableHeaders(canvas, 88f, MARGIN_RIGHT - MARGIN_LEFT)

            // These widths repeat the ones inside drawTableHeaders. Changing one set without the
            // other puts row dividers out of line with the header.
            val colNoW = 22f
            val colNameW = 178f
            val colDayW = 20f
            val colAbsW = 40f
            val colTardyW = 40f
            val rowHeight = ROW_HEIGHT

            // Running totals over every learner row in both sections; totalAbsences feeds the
            // summary block at the end.
            var totalAbsences = 0
            var totalTardy = 0

            // Helper to draw a row
            fun drawStudentRow(
                y: Float,
                no: Int,
                student: Sf2Student
            ): Float {
                var elementY = y

                // Pagination check inside student loop
                if (elementY + rowHeight > PAGE_HEIGHT - 72f) {
                    pdfDocument.finishPage(page)
                    // pageNumber is bumped before drawHeader so the new page prints its own
                    // number.
                    pageNumber++
                    pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
                    page = pdfDocument.startPage(pageInfo)
                    canvas = page.canvas
                    
                    drawHeader(canvas, MARGIN_RIGHT - MARGIN_LEFT)
                    elementY = drawTableHeaders(canvas, 88f, MARGIN_RIGHT - MARGIN_LEFT)
                }

                // Draw outer rectangle for row
                canvas.drawRect(MARGIN_LEFT, elementY, MARGIN_RIGHT, elementY + rowHeight, borderPaint)

                var x = MARGIN_LEFT

                // Col No
                canvas.drawLine(x + colNoW, elementY, x + colNoW, elementY + rowHeight, borderPaint)
                // Text baselines in a 16-point row sit at +11.5.
                canvas.drawText(no.toString(), x + colNoW / 2f, elementY + 11.5f, centerCellPaint)
                x += colNoW

                // Col Name
                canvas.drawLine(x + colNameW, elementY, x + colNameW, elementY + rowHeight, borderPaint)
                // With a last name, Last, First and Middle become "LAST, First M.". Without one,
                // only firstName is shown, or fullname when firstName is null.
                val learnerName = buildString {
                    val last = student.lastName ?: ""
                    val first = student.firstName ?: student.fullname ?: ""
                    val middle = student.middleName ?: ""
                    if (last.isNotBlank()) {
                        append("${last.uppercase()}, $first")
                        if (middle.isNotBlank()) append(" ${middle.take(1).uppercase()}.")
                    } else {
                        append(first)
                    }
                }
                // Cut to 32 characters by count, not by measured text width.
                canvas.drawText(learnerName.take(32), x + 4f, elementY + 11.5f, tableCellPaint)
                x += colNameW

                // Day cells
                var totalAbsentForRecord = 0
                var totalTardyForRecord = 0

                // Attendance is keyed by LRN, and a null LRN looks up the key "". A learner with
                // no entry gets an empty map, so only schoolDays can mark that learner absent.
                val studentAtt = attendanceMatrix[student.lrn ?: ""] ?: emptyMap()

                for (day in 1..31) {
                    canvas.drawLine(x + colDayW, elementY, x + colDayW, elementY + rowHeight, borderPaint)

                    // Each day is tried under three key forms; for day 5 these are "05", monthKey
                    // + "-05" and "5". The first form that has a record wins, and schoolDays is
                    // checked with the same three forms.
                    val dStr = String.format(Locale.ROOT, "%02d", day)
                    val dateKeyFull = String.format(Locale.ROOT, "%s-%02d", monthKey, day)
                    val dayNumStr = day.toString()

                    calendar.set(year, monthIndex, day)
                    val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                    val isWeekend = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY

                    // Weekend shading takes precedence: a Saturday or Sunday cell is never marked
                    // or counted, even if a record exists. Weekday columns past maxDaysInMonth
                    // stay blank.
                    if (isWeekend) {
                        canvas.drawRect(x, elementY, x + colDayW, elementY + rowHeight, weekendFillPaint)
                        canvas.drawRect(x, elementY, x + colDayW, elementY + rowHeight, borderPaint)
                    } else if (day <= maxDaysInMonth) {
                        val att = studentAtt[dStr] ?: studentAtt[dateKeyFull] ?: studentAtt[dayNumStr]
                        // isSchoolDay matters only when the day has no record. A listed school day
                        // is then marked X and counted as absent, while an unlisted weekday stays
                        // blank and uncounted.
                        val isSchoolDay = schoolDays.contains(dStr) || schoolDays.contains(dateKeyFull) || schoolDays.contains(dayNumStr)

                        if (att != null) {
                            // Status is matched by substring after lowercasing. A status with none
                            // of the matched words, such as present, leaves the cell blank.
                            val status = (att.status ?: "").lowercase()
                            when {
                                // "late" and "tardy" are tested before "absent", so a status
                                // holding both kinds of word counts only as tardy.
                                status.contains("late") || status.contains("tardy") -> {
                                    totalTardyForRecord++
                                    canvas.drawText("T", x + colDayW / 2f, elementY + 11.5f, centerCellPaint)
                                }
                                status.contains("absent") -> {
                                    totalAbsentForRecord++
                                    canvas.drawText("X", x + colDayW / 2f, elementY + 11.5f, centerCellPaint)
                                }
                                // An excused status prints E without touching either count.
                                status.contains("excuse") -> {
                                    canvas.drawText("E", x + colDayW / 2f, elementY + 11.5f, centerCellPaint)
                                }
                            }
                        } else if (isSchoolDay) {
                            // No gate punch when it was a school day = Absent
                            totalAbsentForRecord++
                            canvas.drawText("X", x + colDayW / 2f, elementY + 11.5f, centerCellPaint)
                        }
                    }
                    x += colDayW
                }

                // Per-row counts are added to the report totals only after the whole row is drawn.
                totalAbsences += totalAbsentForRecord
                totalTardy += totalTardyForRecord

                // Summary cells
                canvas.drawLine(x + colAbsW, elementY, x + colAbsW, elementY + rowHeight, borderPaint)
                // The absent and tardy cells show this row's own counts, or 0 when there are none.
                canvas.drawText(if (totalAbsentForRecord > 0) totalAbsentForRecord.toString() else "0", x + colAbsW / 2f, elementY + 11.5f, centerCellPaint)
                x += colAbsW

                canvas.drawLine(x + colTardyW, elementY, x + colTardyW, elementY + rowHeight, borderPaint)
                canvas.drawText(if (totalTardyForRecord > 0) totalTardyForRecord.toString() else "0", x + colTardyW / 2f, elementY + 11.5f, centerCellPaint)
                x += colTardyW

                canvas.drawText("", x + 2f, elementY + 11.5f, centerCellPaint) // Remarks

                return elementY + rowHeight
            }

            // Draw Male rows
            canvas.drawRect(MARGIN_LEFT, currentY, MARGIN_RIGHT, currentY + rowHeight, sectionBannerPaint)
            // The banner takes one row height, filled and then outlined. Its TOTAL is the size of
            // the whole male list, not the number of rows on this page.
            canvas.drawRect(MARGIN_LEFT, currentY, MARGIN_RIGHT, currentY + rowHeight, borderPaint)
            canvas.drawText("MALE | TOTAL: ${maleStudents.size}", MARGIN_LEFT + 6f, currentY + 11.5f, sectionTextPaint)
            currentY += rowHeight

            // Rows are numbered from 1 within each section. currentY takes each returned y, which
            // already reflects any page break inside drawStudentRow.
            maleStudents.forEachIndexed { index, student ->
                currentY = drawStudentRow(currentY, index + 1, student)
            }

            // Pagination check for female section
            if (currentY + rowHeight * 2 > PAGE_HEIGHT - 72f) {
                // Two rows (32 points) are reserved so the female banner is followed by at least
                // one row on the same page. At y 510, 510 + 32 > 540 forces a new page before the
                // banner.
                pdfDocument.finishPage(page)
                pageNumber++
                pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
                page = pdfDocument.startPage(pageInfo)
                canvas = page.canvas
                
                drawHeader(canvas, MARGIN_RIGHT - MARGIN_LEFT)
                currentY = drawTableHeaders(canvas, 88f, MARGIN_RIGHT - MARGIN_LEFT)
            }

            // Draw Female rows
            canvas.drawRect(MARGIN_LEFT, currentY, MARGIN_RIGHT, currentY + rowHeight, sectionBannerPaint)
            canvas.drawRect(MARGIN_LEFT, currentY, MARGIN_RIGHT, currentY + rowHeight, borderPaint)
            canvas.drawText("FEMALE | TOTAL: ${femaleStudents.size}", MARGIN_LEFT + 6f, currentY + 11.5f, sectionTextPaint)
            currentY += rowHeight

            // Female numbering restarts at 1.
            femaleStudents.forEachIndexed { index, student ->
                currentY = drawStudentRow(currentY, index + 1, student)
            }

            // Draw Overall Totals Summary Bar
            if (currentY + 68f > PAGE_HEIGHT - 22f) {
                // The summary needs 68 points below currentY, checked against a looser limit of
                // PAGE_HEIGHT − 22 = 590, so it breaks only when currentY passes 522. On a new
                // page only the profile header is drawn and the block starts at 100, below the box
                // ending at 86. Otherwise an 8-point gap separates the block from the last row.
                pdfDocument.finishPage(page)
                pageNumber++
                pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
                page = pdfDocument.startPage(pageInfo)
                canvas = page.canvas
                
                drawHeader(canvas, MARGIN_RIGHT - MARGIN_LEFT)
                currentY = 100f
            } else {
                currentY += 8f
            }

            // Draw summary totals block
            canvas.drawRect(MARGIN_LEFT, currentY, MARGIN_RIGHT, currentY + 56f, grayFillPaint)
            // The block is 56 points tall, and its text baselines sit at +12, +24, +38 and +48.
            canvas.drawRect(MARGIN_LEFT, currentY, MARGIN_RIGHT, currentY + 56f, borderPaint)
            
            val totalEnrolled = maleStudents.size + femaleStudents.size
            // Without schoolDays the day count defaults to 20. Expected attendance is learners ×
            // days, and present is expected minus absences, floored at 0; tardies do not reduce
            // it. Example: 30 learners, 20 days and 40 absences give 600 expected, 560 present, a
            // daily average of 28.0 and a rate of 93.3%.
            val totalSchoolDaysCount = if (schoolDays.isNotEmpty()) schoolDays.size else 20
            val totalExpectedAtt = totalEnrolled * totalSchoolDaysCount
            val totalPresent = if (totalExpectedAtt > totalAbsences) totalExpectedAtt - totalAbsences else 0
            val dailyAvg = if (totalSchoolDaysCount > 0) String.format(Locale.ROOT, "%.1f", totalPresent.toFloat() / totalSchoolDaysCount) else "0.0"
            // With no learners the expected total is 0, and the rate shows 100.0% instead of
            // dividing by zero.
            val monthlyAvgRate = if (totalExpectedAtt > 0) String.format(Locale.ROOT, "%.1f%%", (totalPresent.toFloat() / totalExpectedAtt) * 100f) else "100.0%"

            canvas.drawText("SUMMARY METRICS FOR THE MONTH:", MARGIN_LEFT + 10f, currentY + 12f, normalPaint)
            canvas.drawText("Total Enrolled: $totalEnrolled (M: ${maleStudents.size}, F: ${femaleStudents.size})", MARGIN_LEFT + 10f, currentY + 24f, valuePaint)
            canvas.drawText("Total School Days: $totalSchoolDaysCount", MARGIN_LEFT + 220f, currentY + 24f, valuePaint)
            canvas.drawText("Avg Daily Attendance: $dailyAvg", MARGIN_LEFT + 360f, currentY + 24f, valuePaint)
            canvas.drawText("Monthly Attendance Rate: $monthlyAvgRate", MARGIN_LEFT + 520f, currentY + 24f, valuePaint)

            // Signature section
            canvas.drawText("EduTrack-PH Automated Gate Logs • Generated on ${SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date())}", MARGIN_LEFT + 10f, currentY + 38f, normalPaint)
            
            // The signature lines share the generation stamp's baseline, with the names 10 points
            // below them.
            canvas.drawText("Prepared by: _________________________________", MARGIN_LEFT + 400f, currentY + 38f, normalPaint)
            canvas.drawText(adviserName ?: "Class Adviser", MARGIN_LEFT + 465f, currentY + 48f, valuePaint)
            
            canvas.drawText("Certified Correct: _____________________________", MARGIN_LEFT + 700f, currentY + 38f, normalPaint)
            canvas.drawText("School Head / Principal", MARGIN_LEFT + 780f, currentY + 48f, valuePaint)

            // Every page must be finished before writeTo, which rejects a document that still has
            // a page open.
            pdfDocument.finishPage(page)

            // Save file
            val reportFileName = "DepEd_SF2_${sectionName.replace(Regex("[^a-zA-Z0-9_-]"), "_")}_${monthKey.replace(Regex("[^a-zA-Z0-9_-]"), "_")}.pdf"
            // In the section and monthKey, any character that is not a letter, digit, underscore
            // or hyphen becomes "_". A section "St. A" gives "St__A", and a "year-month" key keeps
            // its hyphen. The same section and month reuse one file name, so a new report replaces
            // the earlier file. Files go to the app's external Documents directory, or to cacheDir
            // when that is unavailable.
            val reportDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: context.cacheDir
            val reportFile = File(reportDir, reportFileName)
            // The document is written out before it is closed. Closing releases its pages, so no
            // page may be started after this. Both the file and the document are closed even when
            // the write fails.
            try {
                FileOutputStream(reportFile).use { pdfDocument.writeTo(it) }
            } finally {
                pdfDocument.close()
            }

            // Open
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", reportFile)
            // The URI comes from a FileProvider whose authority must be the package name plus
            // ".fileprovider" and whose paths must cover reportDir. Otherwise getUriForFile
            // throws, and the outer catch shows the failure Toast.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                // The read grant lets the chosen viewer open the content URI. NEW_TASK allows
                // starting the activity from a non-Activity context.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val chooser = Intent.createChooser(intent, "Open DepEd SF2 Report PDF")
            // The chooser is the Intent actually started, so it needs NEW_TASK as well.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
            Toast.makeText(context, "DepEd SF2 generated successfully: $reportFileName", Toast.LENGTH_LONG).show()

        } catch (e: Exception) {
            // Any exception from drawing, writing or opening lands here and is only reported as a
            // Toast; nothing is rethrown.
            Toast.makeText(context, "Failed to generate SF2: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds the SF1 register from the same section data and opens it. It follows the SF2 flow
     * with one row per learner and no calendar or attendance work, so monthKey, schoolDays and the
     * matrix are not read.
     */
    fun generateAndOpenSf1Pdf(context: Context, sf2Data: Sf2Response, adviserName: String? = null) {
        try {
            val pdfDocument = PdfDocument()
            var pageNumber = 1

            val schoolInfo = sf2Data.schoolInfo
            val schoolName = schoolInfo?.schoolName ?: "EduTrack Partner School"
            val schoolId = schoolInfo?.schoolId ?: "300000"
            val district = schoolInfo?.district ?: "Division District"
            val division = schoolInfo?.division ?: "Schools Division Office"
            val sectionName = sf2Data.section ?: "Section"
            val gradeLevel = sf2Data.gradeLevel ?: "Grade"
            val maleStudents = sf2Data.maleStudents ?: emptyList()
            val femaleStudents = sf2Data.femaleStudents ?: emptyList()

            val titlePaint = Paint().apply {
                color = Color.parseColor("#0F172A")
                textSize = 12f
                isFakeBoldText = true
                textAlign = Paint.Align.CENTER
            }
            val headerPaint = Paint().apply {
                color = Color.parseColor("#1E293B")
                textSize = 8.5f
                isFakeBoldText = true
                textAlign = Paint.Align.CENTER
            }
            val normalPaint = Paint().apply {
                color = Color.parseColor("#334155")
                textSize = 8f
                isFakeBoldText = true
            }
            val valuePaint = Paint().apply {
                color = Color.parseColor("#0F172A")
                textSize = 8f
            }
            val tableHeaderPaint = Paint().apply {
                color = Color.parseColor("#0F172A")
                textSize = 7.5f
                isFakeBoldText = true
                textAlign = Paint.Align.CENTER
            }
            val tableCellPaint = Paint().apply {
                color = Color.parseColor("#0F172A")
                textSize = 7.5f
            }
            val borderPaint = Paint().apply {
                color = Color.parseColor("#64748B")
                style = Paint.Style.STROKE
                strokeWidth = 0.5f
            }
            val grayFillPaint = Paint().apply {
                color = Color.parseColor("#F1F5F9")
                style = Paint.Style.FILL
            }
            val sectionBannerPaint = Paint().apply {
                color = Color.parseColor("#E0E7FF")
                style = Paint.Style.FILL
            }
            val sectionTextPaint = Paint().apply {
                color = Color.parseColor("#1E1B4B")
                textSize = 8f
                isFakeBoldText = true
            }

            // As in SF2, page state is held in vars that drawSf1StudentRow and the section checks
            // reassign.
            var pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
            var page = pdfDocument.startPage(pageInfo)
            var canvas = page.canvas

            // Draw header
            fun drawSf1Header(c: Canvas, tableWidth: Float) {
                c.drawText("Republic of the Philippines • Department of Education", PAGE_WIDTH / 2f, 25f, headerPaint)
                c.drawText("School Form 1 (SF1) School Register", PAGE_WIDTH / 2f, 38f, titlePaint)
                c.drawText("(Master List of Enrolled Learners for Class Advisory)", PAGE_WIDTH / 2f, 49f, headerPaint)

                val startX = MARGIN_LEFT
                val startY = 64f
                val endX = startX + tableWidth
                val endY = startY + 26f

                c.drawRect(startX, startY, endX, endY, grayFillPaint)
                c.drawRect(startX, startY, endX, endY, borderPaint)

                c.drawText("School Name: ", startX + 6f, startY + 10f, normalPaint)
                c.drawText(schoolName, startX + 65f, startY + 10f, valuePaint)
                
                c.drawText("School ID: ", startX + 320f, startY + 10f, normalPaint)
                c.drawText(schoolId, startX + 368f, startY + 10f, valuePaint)
                
                c.drawText("District: ", startX + 510f, startY + 10f, normalPaint)
                c.drawText(district, startX + 550f, startY + 10f, valuePaint)
                
                c.drawText("Division: ", startX + 710f, startY + 10f, normalPaint)
                c.drawText(division, startX + 755f, startY + 10f, valuePaint)
                
                c.drawText("Grade Level: ", startX + 6f, startY + 21f, normalPaint)
                c.drawText(gradeLevel, startX + 62f, startY + 21f, valuePaint)
                
                c.drawText("Section: ", startX + 180f, startY + 21f, normalPaint)
                c.drawText(sectionName, startX + 220f, startY + 21f, valuePaint)
                
                c.drawText("Total Enrolled: ", startX + 380f, startY + 21f, normalPaint)
                val total = maleStudents.size + femaleStudents.size
                c.drawText("$total (M: ${maleStudents.size}, F: ${femaleStudents.size})", startX + 448f, startY + 21f, valuePaint)

                c.drawText("Page: $pageNumber", startX + tableWidth - 58f, startY + 21f, normalPaint)
            }

            // Unlike drawTableHeaders, this takes tableWidth before startY. It draws a 22-point
            // header row and returns its bottom edge (90 + 22 = 112). The fixed widths total 606,
            // so the remarks column takes the remaining 948 − 606 = 342 points.
            fun drawSf1TableHeader(c: Canvas, tableWidth: Float, startY: Float): Float {
                val colNoW = 26f
                val colLrnW = 110f
                val colNameW = 220f
                val colSexW = 45f
                val colBirthW = 95f
                val colGradeW = 110f
                val colRemW = tableWidth - (colNoW + colLrnW + colNameW + colSexW + colBirthW + colGradeW)

                var headerY = startY
                val headerHeight = 22f

                c.drawRect(MARGIN_LEFT, headerY, MARGIN_LEFT + tableWidth, headerY + headerHeight, grayFillPaint)
                c.drawRect(MARGIN_LEFT, headerY, MARGIN_LEFT + tableWidth, headerY + headerHeight, borderPaint)

                var x = MARGIN_LEFT

                c.drawLine(x + colNoW, headerY, x + colNoW, headerY + headerHeight, borderPaint)
                c.drawText("NO", x + colNoW / 2f, headerY + 14f, tableHeaderPaint)
                x += colNoW

                c.drawLine(x + colLrnW, headerY, x + colLrnW, headerY + headerHeight, borderPaint)
                c.drawText("LRN", x + colLrnW / 2f, headerY + 14f, tableHeaderPaint)
                x += colLrnW

                c.drawLine(x + colNameW, headerY, x + colNameW, headerY + headerHeight, borderPaint)
                c.drawText("LEARNER'S NAME (Last Name, First Name, Middle Name)", x + colNameW / 2f, headerY + 14f, tableHeaderPaint)
                x += colNameW

                c.drawLine(x + colSexW, headerY, x + colSexW, headerY + headerHeight, borderPaint)
                c.drawText("SEX", x + colSexW / 2f, headerY + 14f, tableHeaderPaint)
                x += colSexW

                c.drawLine(x + colBirthW, headerY, x + colBirthW, headerY + headerHeight, borderPaint)
                c.drawText("BIRTHDATE", x + colBirthW / 2f, headerY + 14f, tableHeaderPaint)
                x += colBirthW

                c.drawLine(x + colGradeW, headerY, x + colGradeW, headerY + headerHeight, borderPaint)
                c.drawText("GRADE & SECTION", x + colGradeW / 2f, headerY + 14f, tableHeaderPaint)
                x += colGradeW

                c.drawText("REMARKS / PARENT GUARDIAN", x + colRemW / 2f, headerY + 14f, tableHeaderPaint)

                return headerY + headerHeight
            }

            drawSf1Header(canvas, MARGIN_RIGHT - MARGIN_LEFT)
            var currentY = drawSf1TableHeader(canvas, MARGIN_RIGHT - MARGIN_LEFT, 90f)

            // Copies of the header widths. They must match drawSf1TableHeader for the dividers to
            // line up.
            val colNoW = 26f
            val colLrnW = 110f
            val colNameW = 220f
            val colSexW = 45f
            val colBirthW = 95f
            val colGradeW = 110f
            val rowHeight = ROW_HEIGHT

            // Uses the same 540 page-break rule as drawStudentRow. Rows start at 112 on a fresh
            // page, so with the male banner at 112 the first page holds 25 male rows and later
            // pages hold 26. isFemale sets only the sex column.
            fun drawSf1StudentRow(y: Float, no: Int, student: Sf2Student, isFemale: Boolean): Float {
                var elementY = y

                if (elementY + rowHeight > PAGE_HEIGHT - 72f) {
                    pdfDocument.finishPage(page)
                    pageNumber++
                    pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
                    page = pdfDocument.startPage(pageInfo)
                    canvas = page.canvas
                    
                    drawSf1Header(canvas, MARGIN_RIGHT - MARGIN_LEFT)
                    elementY = drawSf1TableHeader(canvas, MARGIN_RIGHT - MARGIN_LEFT, 90f)
                }

                canvas.drawRect(MARGIN_LEFT, elementY, MARGIN_RIGHT, elementY + rowHeight, borderPaint)

                var x = MARGIN_LEFT

                canvas.drawLine(x + colNoW, elementY, x + colNoW, elementY + rowHeight, borderPaint)
                // The number and sex cells use the centered bold header paint so they sit centered
                // in their narrow columns.
                canvas.drawText(no.toString(), x + colNoW / 2f, elementY + 11.5f, tableHeaderPaint)
                x += colNoW

                canvas.drawLine(x + colLrnW, elementY, x + colLrnW, elementY + rowHeight, borderPaint)
                canvas.drawText(student.lrn ?: "--", x + 6f, elementY + 11.5f, tableCellPaint)
                x += colLrnW

                canvas.drawLine(x + colNameW, elementY, x + colNameW, elementY + rowHeight, borderPaint)
                val lastName = student.lastName ?: ""
                val firstName = student.firstName ?: student.fullname ?: ""
                val middleName = student.middleName ?: ""
                val fullName = if (lastName.isNotBlank()) {
                    "${lastName.uppercase()}, $firstName" + if (middleName.isNotBlank()) " ${middleName.take(1).uppercase()}." else ""
                } else {
                    firstName
                }
                // The name format matches SF2, but the cut here is 38 characters for the wider
                // 220-point column.
                canvas.drawText(fullName.take(38), x + 6f, elementY + 11.5f, tableCellPaint)
                x += colNameW

                canvas.drawLine(x + colSexW, elementY, x + colSexW, elementY + rowHeight, borderPaint)
                canvas.drawText(if (isFemale) "F" else "M", x + colSexW / 2f, elementY + 11.5f, tableHeaderPaint)
                x += colSexW

                canvas.drawLine(x + colBirthW, elementY, x + colBirthW, elementY + rowHeight, borderPaint)
                canvas.drawText(student.birthdate ?: "--", x + 6f, elementY + 11.5f, tableCellPaint)
                x += colBirthW

                canvas.drawLine(x + colGradeW, elementY, x + colGradeW, elementY + rowHeight, borderPaint)
                canvas.drawText("$gradeLevel - $sectionName", x + 6f, elementY + 11.5f, tableCellPaint)
                x += colGradeW

                // The remarks column shows the same fixed text for every learner.
                canvas.drawText("Officially Enrolled", x + 6f, elementY + 11.5f, tableCellPaint)

                return elementY + rowHeight
            }

            // Draw Male section
            canvas.drawRect(MARGIN_LEFT, currentY, MARGIN_RIGHT, currentY + rowHeight, sectionBannerPaint)
            canvas.drawRect(MARGIN_LEFT, currentY, MARGIN_RIGHT, currentY + rowHeight, borderPaint)
            canvas.drawText("MALE | TOTAL: ${maleStudents.size}", MARGIN_LEFT + 6f, currentY + 11.5f, sectionTextPaint)
            currentY += rowHeight

            // SF1 numbering also restarts at 1 in each section.
            maleStudents.forEachIndexed { index, student ->
                currentY = drawSf1StudentRow(currentY, index + 1, student, false)
            }

            // Pagination check for Female section
            if (currentY + rowHeight * 2 > PAGE_HEIGHT - 72f) {
                // The same two-row reserve as SF2, so the female banner is followed by at least
                // one row on its page.
                pdfDocument.finishPage(page)
                pageNumber++
                pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
                page = pdfDocument.startPage(pageInfo)
                canvas = page.canvas
                
                drawSf1Header(canvas, MARGIN_RIGHT - MARGIN_LEFT)
                currentY = drawSf1TableHeader(canvas, MARGIN_RIGHT - MARGIN_LEFT, 90f)
            }

            // Draw Female section
            canvas.drawRect(MARGIN_LEFT, currentY, MARGIN_RIGHT, currentY + rowHeight, sectionBannerPaint)
            canvas.drawRect(MARGIN_LEFT, currentY, MARGIN_RIGHT, currentY + rowHeight, borderPaint)
            canvas.drawText("FEMALE | TOTAL: ${femaleStudents.size}", MARGIN_LEFT + 6f, currentY + 11.5f, sectionTextPaint)
            currentY += rowHeight

            femaleStudents.forEachIndexed { index, student ->
                currentY = drawSf1StudentRow(currentY, index + 1, student, true)
            }

            // Draw Signature block
            if (currentY + 50f > PAGE_HEIGHT - 22f) {
                // Reserves 50 points against the 590 limit. On a new page only the profile header
                // is drawn and the signatures start at 100; otherwise they sit 15 points below the
                // last row.
                pdfDocument.finishPage(page)
                pageNumber++
                pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
                page = pdfDocument.startPage(pageInfo)
                canvas = page.canvas
                
                drawSf1Header(canvas, MARGIN_RIGHT - MARGIN_LEFT)
                currentY = 100f
            } else {
                currentY += 15f
            }

            // currentY is the baseline of both signature lines, and the names go 12 points below.
            canvas.drawText("Prepared by: _________________________________", MARGIN_LEFT + 60f, currentY, normalPaint)
            canvas.drawText(adviserName ?: "Class Adviser", MARGIN_LEFT + 120f, currentY + 12f, valuePaint)

            canvas.drawText("Certified Correct: _____________________________", MARGIN_LEFT + 550f, currentY, normalPaint)
            canvas.drawText("School Head / Registrar", MARGIN_LEFT + 630f, currentY + 12f, valuePaint)

            // The last page is finished before writeTo, as in SF2.
            pdfDocument.finishPage(page)

            // Save file
            val reportFileName = "DepEd_SF1_${sectionName.replace(Regex("[^a-zA-Z0-9_-]"), "_")}_Masterlist.pdf"
            // Named by section only, with no month, so each new register for a section replaces
            // the previous file.
            val reportDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: context.cacheDir
            val reportFile = File(reportDir, reportFileName)
            try {
                FileOutputStream(reportFile).use { pdfDocument.writeTo(it) }
            } finally {
                pdfDocument.close()
            }

            // Open
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", reportFile)
            // Opened the same way as SF2: a FileProvider URI, a read grant and NEW_TASK on both
            // the intent and the chooser.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val chooser = Intent.createChooser(intent, "Open DepEd SF1 Register PDF")
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
            Toast.makeText(context, "DepEd SF1 generated successfully: $reportFileName", Toast.LENGTH_LONG).show()

        } catch (e: Exception) {
            // Failures here are only reported as a Toast, as in SF2.
            Toast.makeText(context, "Failed to generate SF1: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
        }
    }
}
