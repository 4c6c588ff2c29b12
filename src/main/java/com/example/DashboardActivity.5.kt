package com.example

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.api.ApiClient
import com.example.databinding.ActivityDashboardBinding
import com.example.models.AttendanceRecord
import com.example.utils.SessionManager
import java.util.Locale
import kotlinx.coroutines.launch

class DashboardActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDashboardBinding
    private lateinit var sessionManager: SessionManager
    /**
     * Months relative to the current month; negative values are past months.
     */
    private var calendarMonthOffset = 0 // 0 = current month

    private fun fetchAttendanceHistory(lrn: String, schoolSource: String) {
        lifecycleScope.launch {
            // Skips the network call once the activity is closing.
            if (isFinishing || isDestroyed) return@launch
            try {
                val response = ApiClient.apiService.getAttendance(lrn = lrn, schemaName = schoolSource)
                if (response.isSuccessful) {
                    val body = response.body()
                    val summary = body?.summary
                    
                    // Re-verify state before updating UI components
                    if (summary != null && !isFinishing && !isDestroyed) {
                        binding.presentCountText.text = summary.formattedPresent.toString()
                        binding.lateCountText.text = summary.formattedLate.toString()
                        binding.absentCountText.text = summary.formattedAbsent.toString()
                        binding.attendanceRateText.text = summary.formattedRateString
                        binding.totalSchoolDaysText.text = "${summary.formattedTotalDays} School Days"
                    }
                    
                    val historyList = body?.history ?: emptyList()
                    if (!isFinishing && !isDestroyed) {
                        binding.attendanceRecyclerView.layoutManager = LinearLayoutManager(this@DashboardActivity)
                        binding.attendanceRecyclerView.adapter = AttendanceAdapter(
                            historyList,
                            sessionManager.getGuardianEmail(),
                            onPhotoClick = { rawUrl ->
                                val formattedUrl = formatPhotoUrl(rawUrl, schoolSource)
                                if (!formattedUrl.isNullOrEmpty()) {
                                    showPhotoZoomModal(formattedUrl)
                                } else {
                                    Toast.makeText(this@DashboardActivity, "Snapshot photo unavailable", Toast.LENGTH_SHORT).show()
                                }
                            },
                            onExcuseClick = { record ->
                                handleSmartExcuseClick(record.date ?: "")
                            }
                        )
                        setupCalendarView(historyList)
                        binding.exportPdfButton.setOnClickListener {
                            val studentName = sessionManager.getFullname() ?: "Student"
                            val studentLrn = sessionManager.getLrn() ?: ""
                            val gradeSection = sessionManager.getGradeSection() ?: ""
                            val schoolName = sessionManager.getSchoolName() ?: "EduTrack-PH"
                            // Captures the summary from this response. Without one, the PDF
                            // reports 0 days and a "100%" rate.
                            val present = summary?.formattedPresent ?: 0
                            val late = summary?.formattedLate ?: 0
                            val absent = summary?.formattedAbsent ?: 0
                            val rate = summary?.formattedRateString ?: "100%"

                            com.example.utils.AttendancePdfGenerator.generateAndOpenPdf(
                                context = this@DashboardActivity,
                                studentName = studentName,
                                lrn = studentLrn,
                                gradeSection = gradeSection,
                                schoolName = schoolName,
                                records = historyList,
                                presentDays = present,
                                lateDays = late,
                                absentDays = absent,
                                attendanceRate = rate
                            )
                        }
                    }
                } else if (response.code() == 403) {
                    // Only 403 gets a message; other error codes leave the screen unchanged.
                    showRestrictionBottomSheet("API_RESTRICTED", "Parent Portal access restricted for this campus.")
                }
            } catch (e: Exception) {
                // Failures are only logged, so earlier values stay on screen.
                Log.e("DashboardActivity", "Error fetching attendance history", e)
            }
        }
    }

    private fun setupCalendarView(history: List<AttendanceRecord>) {
        val historyMap = java.util.LinkedHashMap<String, AttendanceRecord>()
        for (record in history) {
            val dateStr = record.date?.trim()
            if (!dateStr.isNullOrEmpty()) {
                historyMap[dateStr] = record
                // Each record is stored under its full trimmed date and again under the part
                // before the first space or "T", so timestamped dates still match the yyyy-MM-dd
                // keys built below. A later record for the same day overwrites an earlier one.
                val datePart = dateStr.split(" ").firstOrNull()?.split("T")?.firstOrNull() ?: dateStr
                historyMap[datePart] = record
            }
        }

        val calendar = java.util.Calendar.getInstance()
        calendar.add(java.util.Calendar.MONTH, calendarMonthOffset)

        val sdf = java.text.SimpleDateFormat("MMMM yyyy", Locale.US)
        binding.calendarMonthTitle.text = "${sdf.format(calendar.time)} - Overview"

        val year = calendar.get(java.util.Calendar.YEAR)
        val month = calendar.get(java.util.Calendar.MONTH)

        // Day 1 is set so that DAY_OF_WEEK describes the first of the month, not today's date.
        calendar.set(year, month, 1)
        val firstDayOfWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so 0 to 6 blank cells come first and
        // the grid starts on Sunday. A month whose first day is Wednesday (4) gets 3 blanks.
        val daysOffset = firstDayOfWeek - 1 // Sunday = 0, Monday = 1, etc.

        val daysInMonth = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
        val daysList = mutableListOf<CalendarDayItem>()

        // Loop through offset padding days
        for (i in 0 until daysOffset) {
            daysList.add(CalendarDayItem(dayNumber = "", isoDate = null, isActiveInMonth = false))
        }

        // Add active month days
        for (d in 1..daysInMonth) {
            // Calendar.MONTH is zero-based, hence month + 1. Locale.US keeps the digits ASCII so
            // the key matches historyMap.
            val isoDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, d)
            val attendance = historyMap[isoDate]
            daysList.add(CalendarDayItem(dayNumber = d.toString(), isoDate = isoDate, isActiveInMonth = true, attendanceRecord = attendance))
        }

        // Seven columns, one per weekday, to line up with the Sunday-first padding.
        binding.calendarRecyclerView.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 7)
        binding.calendarRecyclerView.adapter = AttendanceCalendarAdapter(daysList) { day ->
            if (day.isActiveInMonth && day.isoDate != null) {
                Toast.makeText(this, day.isoDate, Toast.LENGTH_SHORT).show()
            }
        }

        // The listeners are reinstalled on every render. Each click moves the offset by one month
        // with no limit and rebuilds from the same history list.
        binding.prevMonthButton.setOnClickListener {
            calendarMonthOffset--
            setupCalendarView(history)
        }
        binding.nextMonthButton.setOnClickListener {
            calendarMonthOffset++
            setupCalendarView(history)
        }
    }

}
