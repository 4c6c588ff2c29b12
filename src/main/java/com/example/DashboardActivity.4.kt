package com.example

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.example.api.ApiClient
import com.example.databinding.ActivityDashboardBinding
import com.example.models.AttendanceData
import com.example.utils.SessionManager
import java.util.Calendar
import kotlinx.coroutines.launch

class DashboardActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDashboardBinding
    lateinit var sessionManager: SessionManager
    private var lastKnownTimeIn: String? = null
    private var lastKnownTimeOut: String? = null
    private var lastScannedInPhotoUrl: String? = null
    private var lastScannedOutPhotoUrl: String? = null
    private var latestLiveAttendanceData: AttendanceData? = null

    /**
     * Fetches today's gate record for the given LRN and school, updates the dashboard views, and
     * plays a chime and opens a dialog only when the scan is new.
     */
    private fun fetchLiveAttendance(lrn: String, schoolSource: String) {
        lifecycleScope.launch {
            if (isFinishing || isDestroyed) return@launch
            try {
                val res = ApiClient.apiService.checkStudentLiveAttendance(lrn = lrn, targetSchool = schoolSource)
                // A non-successful response changes nothing, so the views keep what the last
                // successful fetch showed.
                if (res.isSuccessful) {
                    val body = res.body()
                    val liveData = body?.attendanceData
                    // A "no_record" status is handled like a missing record, even if
                    // attendanceData is present.
                    if (liveData != null && body?.status != "no_record") {
                        // The network call suspends, so the activity can finish while it runs;
                        // recheck before touching the binding.
                        if (isFinishing || isDestroyed) return@launch
                        latestLiveAttendanceData = liveData
                        val realTimeIn = liveData.timeIn
                        val realTimeOut = liveData.timeOut

                        val hasRealTimeIn = isValidTime(realTimeIn)
                        val hasRealTimeOut = isValidTime(realTimeOut)

                        // Chime and show the dialog once per new gate scan
                        val lastAlertedIn = sessionManager.lastAlertedTimeIn
                        // The last alerted times live in sessionManager, not in this activity, so
                        // a scan already alerted is not chimed again by a new instance of this
                        // screen.
                        val lastAlertedOut = sessionManager.lastAlertedTimeOut
                        
                        var triggeredNewScan = false
                        // Time-out is checked first, and at most one alert fires per fetch. If
                        // both times change in one fetch, only time-out is alerted. The stored
                        // time-in stays unchanged, so a later fetch alerts time-in.
                        if (hasRealTimeOut && realTimeOut != lastAlertedOut) {
                            sessionManager.lastAlertedTimeOut = realTimeOut
                            triggerLocalGateAudioChime("GATE TIME-OUT SCAN", "${sessionManager.fullname} timed out at $realTimeOut")
                            triggeredNewScan = true
                        } else if (hasRealTimeIn && realTimeIn != lastAlertedIn) {
                            sessionManager.lastAlertedTimeIn = realTimeIn
                            triggerLocalGateAudioChime("GATE TIME-IN SCAN", "${sessionManager.fullname} timed in at $realTimeIn")
                            triggeredNewScan = true
                        }

                        lastKnownTimeIn = realTimeIn
                        lastKnownTimeOut = realTimeOut

                        // Reflect times in dashboard fields
                        binding.liveTimeInText.text = realTimeIn ?: "--:-- --"
                        binding.liveTimeOutText.text = realTimeOut ?: "--:-- --"

                        // Sync Visual Timeline Tracks
                        binding.timelineStage1Time.text = realTimeIn ?: "--:--"
                        binding.timelineStage3Time.text = realTimeOut ?: "--:--"

                        // Both null and the placeholder text count as no scan here. This code sets
                        // the dot colours but never resets them.
                        if (realTimeIn != null && realTimeIn != "--:-- --") {
                            binding.timelineStage1Dot.setBackgroundColor(android.graphics.Color.parseColor("#DCFCE7"))
                            binding.timelineStage1Dot.setTextColor(android.graphics.Color.parseColor("#006837"))
                        }
                        if (realTimeOut != null && realTimeOut != "--:-- --") {
                            binding.timelineStage3Dot.setBackgroundColor(android.graphics.Color.parseColor("#E0F2FE"))
                            binding.timelineStage3Dot.setTextColor(android.graphics.Color.parseColor("#0369A1"))
                            binding.timelineStage2Status.text = "Completed"
                        } else if (realTimeIn != null && realTimeIn != "--:-- --") {
                            binding.timelineStage2Status.text = "In Campus"
                        }

                        // Shift bound updates
                        val shiftStr = sessionManager.assignedShift ?: "WD"
                        // The dismissal times are fixed text. The shift falls back to "WD" when
                        // none is assigned.
                        binding.shiftBoundsText.text = "Shift: $shiftStr (Expected Dismissal: 12:00 PM / 05:00 PM)"

                        // Check for overstay alerts
                        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                        // Shows the overstay card when there is a time-in, no time-out, and the
                        // device's local hour is 17 (5 PM) or later. For example, at 16:59 the
                        // card stays hidden.
                        if (realTimeIn != null && realTimeIn != "--:-- --" && (realTimeOut == null || realTimeOut == "--:-- --") && currentHour >= 17) {
                            binding.overstayAlertCard.visibility = View.VISIBLE
                        } else {
                            binding.overstayAlertCard.visibility = View.GONE
                        }

                        // Dynamically extract Scan Photos from incoming API packet
                        val genericPhoto = liveData.gateScanPhoto?.takeIf { it.isNotBlank() }
                            ?: liveData.scanPhoto?.takeIf { it.isNotBlank() }
                            ?: liveData.cameraPhoto?.takeIf { it.isNotBlank() }
                            ?: liveData.gatePhoto?.takeIf { it.isNotBlank() }
                            ?: liveData.snapshot?.takeIf { it.isNotBlank() }
                            ?: liveData.snapshotPhoto?.takeIf { it.isNotBlank() }
                            ?: liveData.cameraSnapshot?.takeIf { it.isNotBlank() }
                            ?: liveData.gateSnapshot?.takeIf { it.isNotBlank() }

                        // First try to get specific time-in specific photos.
                        val rawInPhotoUrl = liveData.scanPhotoIn?.takeIf { it.isNotBlank() }
                            ?: liveData.photoIn?.takeIf { it.isNotBlank() }
                            ?: liveData.timeInPhoto?.takeIf { it.isNotBlank() }
                            ?: liveData.imageIn?.takeIf { it.isNotBlank() }
                            ?: liveData.snapshotIn?.takeIf { it.isNotBlank() }
                            ?: liveData.timeInSnapshot?.takeIf { it.isNotBlank() }
                            ?: if (hasRealTimeIn) genericPhoto else null

                        // A dedicated out-photo field wins. Otherwise the generic photo is used
                        // only if there is a time-out and either the record is marked isTimeOut or
                        // the in-photo did not come from the generic photo. This stops the same
                        // image filling both slots when it was already used for time-in.
                        val rawOutPhotoUrl = liveData.scanPhotoOut?.takeIf { it.isNotBlank() }
                            ?: liveData.photoOut?.takeIf { it.isNotBlank() }
                            ?: liveData.timeOutPhoto?.takeIf { it.isNotBlank() }
                            ?: liveData.imageOut?.takeIf { it.isNotBlank() }
                            ?: liveData.snapshotOut?.takeIf { it.isNotBlank() }
                            ?: liveData.timeOutSnapshot?.takeIf { it.isNotBlank() }
                            ?: if (hasRealTimeOut && (liveData.isTimeOut || rawInPhotoUrl != genericPhoto)) {
                                genericPhoto
                            } else {
                                null
                            }

                        val inPhotoUrl = formatPhotoUrl(rawInPhotoUrl, schoolSource)
                        val outPhotoUrl = formatPhotoUrl(rawOutPhotoUrl, schoolSource)

                        // Stores the URLs after formatPhotoUrl, not the raw field values.
                        lastScannedInPhotoUrl = inPhotoUrl
                        lastScannedOutPhotoUrl = outPhotoUrl

                        if (!inPhotoUrl.isNullOrEmpty()) {
                            // Glide is tied to this activity, and the school logo is shown both
                            // while loading and on failure.
                            Glide.with(this@DashboardActivity)
                                .load(inPhotoUrl)
                                .placeholder(R.drawable.ic_school_logo)
                                .error(R.drawable.ic_school_logo)
                                .into(binding.gateScanPhotoInImageView)
                        } else {
                            binding.gateScanPhotoInImageView.setImageResource(R.drawable.ic_school_logo)
                        }

                        if (!outPhotoUrl.isNullOrEmpty()) {
                            Glide.with(this@DashboardActivity)
                                .load(outPhotoUrl)
                                .placeholder(R.drawable.ic_school_logo)
                                .error(R.drawable.ic_school_logo)
                                .into(binding.gateScanPhotoOutImageView)
                        } else {
                            binding.gateScanPhotoOutImageView.setImageResource(R.drawable.ic_school_logo)
                        }

                        // When the server sends no status, the label is derived from isTimeOut.
                        val status = liveData.status ?: if (liveData.isTimeOut) "Timed Out" else "Timed In"
                        binding.liveStatusBadge.text = status.uppercase()

                        val msg = liveData.message
                        if (!msg.isNullOrEmpty()) {
                            binding.liveStatusMessageText.text = msg
                            binding.liveStatusMessageText.visibility = View.VISIBLE
                        } else {
                            binding.liveStatusMessageText.visibility = View.GONE
                        }

                        // Dynamic color change
                        when (status.lowercase()) {
                            "absent" -> {
                                // The status is matched in lowercase, so "Late" and "LATE" get the
                                // same colours. Any status not listed falls to the grey style.
                                binding.liveStatusBadge.setBackgroundColor(android.graphics.Color.parseColor("#F9DEDC"))
                                binding.liveStatusBadge.setTextColor(android.graphics.Color.parseColor("#410E0B"))
                            }
                            "late" -> {
                                binding.liveStatusBadge.setBackgroundColor(android.graphics.Color.parseColor("#FFF0B3"))
                                binding.liveStatusBadge.setTextColor(android.graphics.Color.parseColor("#332B00"))
                            }
                            "timed in", "present" -> {
                                binding.liveStatusBadge.setBackgroundColor(android.graphics.Color.parseColor("#D1E9CF"))
                                binding.liveStatusBadge.setTextColor(android.graphics.Color.parseColor("#143314"))
                            }
                            "timed out" -> {
                                binding.liveStatusBadge.setBackgroundColor(android.graphics.Color.parseColor("#E1F5FE"))
                                binding.liveStatusBadge.setTextColor(android.graphics.Color.parseColor("#0288D1"))
                            }
                            else -> {
                                binding.liveStatusBadge.setBackgroundColor(android.graphics.Color.parseColor("#E0E0E0"))
                                binding.liveStatusBadge.setTextColor(android.graphics.Color.parseColor("#1D1B20"))
                            }
                        }

                        // The dialog opens after all views are updated, and only for the scan that
                        // was just alerted.
                        if (triggeredNewScan) {
                            showLiveAttendanceDialog(liveData)
                        }
                    } else {
                        // No record yet for today. Display empty / resting layout
                        if (isFinishing || isDestroyed) return@launch
                        // Clearing this marks that today has no record. lastKnownTimeIn/Out and
                        // the alerted times in sessionManager keep their earlier values.
                        latestLiveAttendanceData = null
                        binding.liveTimeInText.text = "--:-- --"
                        binding.liveTimeOutText.text = "--:-- --"
                        binding.liveStatusBadge.text = "NOT SCANNED"
                        binding.liveStatusBadge.setBackgroundColor(android.graphics.Color.parseColor("#E0E0E0"))
                        binding.liveStatusBadge.setTextColor(android.graphics.Color.parseColor("#49454F"))
                        // A message from the server takes priority over the default text.
                        binding.liveStatusMessageText.text = body?.message ?: "No gate attendance logged for today yet."
                        binding.liveStatusMessageText.visibility = View.VISIBLE
                        binding.gateScanPhotoInImageView.setImageResource(R.drawable.ic_school_logo)
                        binding.gateScanPhotoOutImageView.setImageResource(R.drawable.ic_school_logo)
                        lastScannedInPhotoUrl = null
                        lastScannedOutPhotoUrl = null
                    }
                }
            } catch (e: Exception) {
                // Any exception from the request or from view updates is logged and the screen is
                // left as it was.
                Log.e("DashboardActivity", "Error fetching live attendance", e)
            }
        }
    }
}
