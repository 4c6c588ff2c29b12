package com.example

import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.api.ApiClient
import com.example.databinding.ActivityDashboardBinding
import com.example.models.AttendanceRecord
import com.example.models.ExcuseLetterItem
import com.example.utils.SessionManager
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.launch

class DashboardActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDashboardBinding
    private lateinit var sessionManager: SessionManager
    private var lastParsedReport: Pair<List<String>, Map<String, String>>? = null
    private var currentRecords: List<AttendanceRecord> = emptyList()
    private var parentExcuseLetters: List<ExcuseLetterItem> = emptyList()
    private lateinit var excuseLetterAdapter: ExcuseLetterAdapter
    private var calendarMonthOffset: Int = 0

    private fun checkAdvisories(schoolSource: String) {
        lifecycleScope.launch {
            if (isFinishing || isDestroyed) return@launch
            try {
                val response = ApiClient.apiService.checkAdvisories(schoolSource = schoolSource)
                if (response.isSuccessful) {
                    val body = response.body()
                    val adv = body?.advisory
                    // Fields nested under advisory take priority over the same top-level fields.
                    // The description also falls back to message.
                    val title = adv?.title ?: body?.title
                    val desc = adv?.description ?: body?.description ?: body?.message
                    val status = body?.status
                    // An advisory is shown only for these two statuses and only when a title or
                    // description exists. The early return keeps the card visible, and every other
                    // path falls through to hide it.
                    if (status == "success" || status == "has_advisory") {
                        if (!title.isNullOrEmpty() || !desc.isNullOrEmpty()) {
                            binding.advisoryCardTitle.text = title ?: "CLASS SUSPENSION ADVISORY"
                            binding.advisoryCardDesc.text = desc ?: "Classes suspended."
                            binding.advisoryCard.visibility = View.VISIBLE
                            return@launch
                        }
                    }
                }
                binding.advisoryCard.visibility = View.GONE
            } catch (e: Exception) {
                binding.advisoryCard.visibility = View.GONE
            }
        }
    }

    private fun fetchBulletins(schoolSource: String) {
        lifecycleScope.launch {
            if (isFinishing || isDestroyed) return@launch
            try {
                val response = ApiClient.apiService.getSchoolUpdates(schoolSource = schoolSource)
                if (response.isSuccessful) {
                    val updates = response.body()?.updates ?: emptyList()
                    // The activity can finish while the request is suspended, so this is checked
                    // again before touching the views.
                    if (!isFinishing && !isDestroyed) {
                        binding.bulletinsRecyclerView.layoutManager = LinearLayoutManager(this@DashboardActivity)
                        binding.bulletinsRecyclerView.adapter = BulletinAdapter(updates)
                    }
                }
            } catch (e: Exception) {
                Log.e("DashboardActivity", "Error fetching bulletins", e)
            }
        }
    }

    private fun registerFcmPushToken() {
        val sessionLrn = sessionManager.getLrn() ?: return
        // The school code is preferred and the source is the fallback. Either may be null and is
        // passed on as is.
        val session_school_code = sessionManager.getSchoolCode() ?: sessionManager.getSchoolSource()

        // Device ID used when no FCM token can be obtained
        val deviceId = try {
            // ANDROID_ID can be null. The timestamp fallback then gives a different id on each
            // call.
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                ?: ("device_" + System.currentTimeMillis())
        } catch (e: Exception) {
            "device_" + System.currentTimeMillis()
        }

        try {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    val token = if (task.isSuccessful && !task.result.isNullOrEmpty()) {
                        task.result
                    } else {
                        "device_$deviceId"
                    }
                    lifecycleScope.launch {
                        sendFcmPushToken(token, sessionLrn, session_school_code)
                    }
                }
        } catch (e: Exception) {
            // If getInstance throws, the raw device id goes to the separate fallback call instead
            // of the prefixed token path.
            Log.e("DashboardActivity", "FirebaseMessaging not initialized, using fallback device ID", e)
            lifecycleScope.launch {
                fallbackFcmPushToken(deviceId, sessionLrn, session_school_code)
            }
        }
    }

    companion object {


        private fun showCalendarDayDetails(activity: DashboardActivity, dayItem: CalendarDayItem) {
            val record = dayItem.record ?: return
            // Falls back to todayStatus, then to an empty string, so the absent check below fails
            // when both are null.
            val status = record.status ?: record.todayStatus ?: ""
            
            // Only the first excuse letter with the same absence date is used.
            val relatedExcuse = activity.parentExcuseLetters.find { it.absenceDate == record.date }
            
            // Shows record.status only, not the todayStatus fallback.
            val details = "Date: ${record.date}\nTime In: ${record.timeIn ?: "N/A"}\nTime Out: ${record.timeOut ?: "N/A"}\nStatus: ${record.status ?: "N/A"}\nRemarks: ${record.remarks ?: "N/A"}"
            
            if (relatedExcuse != null) {
                val exStatus = relatedExcuse.status?.uppercase() ?: "PENDING"
                val adviserRemarks = if (!relatedExcuse.remarks.isNullOrEmpty()) {
                    "\n\n\ud83d\udc68\u200d\ud83c\udfeb Class Adviser Feedback:\n\"${relatedExcuse.remarks}\""
                } else ""
                val excuseDesc = if (!relatedExcuse.description.isNullOrEmpty()) "\nReason Details: ${relatedExcuse.description}" else ""
                
                val builder = AlertDialog.Builder(activity)
                    .setTitle("Attendance Record - ${record.date}")
                    .setMessage("$details\n\n📌 Excuse Note Status: $exStatus$excuseDesc$adviserRemarks")
                    .setNegativeButton("Close", null)
                    
                // Statuses are compared case-insensitively. Any status other than rejected,
                // pending or empty offers only Close.
                if (relatedExcuse.status?.lowercase() == "rejected") {
                    builder.setPositiveButton("🔄 Resubmit Note") { _, _ ->
                        activity.showExcuseLetterDialog(record.date)
                    }
                } else if (relatedExcuse.status?.lowercase() == "pending" || relatedExcuse.status.isNullOrEmpty()) {
                    builder.setPositiveButton("🗑️ Cancel Note") { _, _ ->
                        activity.confirmCancelExcuseLetter(relatedExcuse)
                    }
                }
                builder.show()
            } else {
                val builder = AlertDialog.Builder(activity)
                    .setTitle("Attendance Record - ${record.date}")
                    .setMessage(details)
                    .setNegativeButton("Close", null)
                
                if (status.equals("absent", ignoreCase = true)) {
                    builder.setPositiveButton("📄 File Excuse Note") { _, _ ->
                        activity.showExcuseLetterDialog(record.date)
                    }
                }
                builder.show()
            }
        }

        private fun onPreviousMonthClick(activity: DashboardActivity, attendanceHistory: List<AttendanceRecord>, view: View) {
            // The offset counts months from the current one and has no bound in either direction.
            activity.calendarMonthOffset--
            activity.setupCalendarView(attendanceHistory)
        }

        private fun onNextMonthClick(activity: DashboardActivity, attendanceHistory: List<AttendanceRecord>, view: View) {
            activity.calendarMonthOffset++
            activity.setupCalendarView(attendanceHistory)
        }
    }
}
