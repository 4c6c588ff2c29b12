package com.example

import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.databinding.ActivityDashboardBinding
import com.example.utils.SessionManager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DashboardActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDashboardBinding
    internal lateinit var sessionManager: SessionManager
    
    // Adapter for switching between linked students
    private var childSwitcherAdapter: ChildSwitcherAdapter? = null

    // Job that polls live attendance while the screen is resumed
    private var livePollingJob: Job? = null

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replace the stored intent so later getIntent() calls see this notification intent, not
        // the one that first launched the activity.
        setIntent(intent)
        handleNotificationIntent(intent)
    }

    private fun handleNotificationIntent(intent: Intent?) {
        if (intent == null) return
        val photoUrl = intent.getStringExtra("scan_photo")
        
        val currentLrn = sessionManager.getLrn()
        val schoolSource = sessionManager.getSchoolSource()
        
        // Refresh attendance for the active student
        if (!currentLrn.isNullOrEmpty()) {
            // Fetch right away instead of waiting up to five seconds for the next poll.
            fetchLiveAttendance(currentLrn, schoolSource)
        }
        
        // Show the scan photo if the intent carries one
        if (!photoUrl.isNullOrEmpty()) {
            val formattedPhotoUrl = formatPhotoUrl(photoUrl, schoolSource)
            // A null result from formatPhotoUrl means no modal is shown.
            if (formattedPhotoUrl != null) {
                showPhotoZoomModal(formattedPhotoUrl)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startLivePolling()
    }

    override fun onPause() {
        super.onPause()
        stopLivePolling()
    }

    private fun startLivePolling() {
        // onResume runs on every return to the foreground, so a running job is kept rather than
        // starting a second poller.
        if (livePollingJob?.isActive == true) return
        livePollingJob = lifecycleScope.launch {
            while (isActive) {
                // Read again on every pass so a switch of active student takes effect on the next
                // poll.
                val lrn = sessionManager.getLrn()
                val schoolSource = sessionManager.getSchoolSource()
                if (!lrn.isNullOrEmpty()) {
                    fetchLiveAttendance(lrn, schoolSource)
                }
                // Five seconds between fetches; any time the fetch itself takes is added on top.
                delay(5000)
            }
        }
    }

    private fun stopLivePolling() {
        livePollingJob?.cancel()
        // Cleared so the next startLivePolling launches a fresh job.
        livePollingJob = null
    }

    private fun triggerLocalGateAudioChime(title: String, message: String) {
        try {
            val notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val ringtone = RingtoneManager.getRingtone(applicationContext, notificationUri)
            // A null ringtone only skips the sound; vibration and toast still run.
            ringtone?.play()
            
            val v = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            // VibrationEffect needs API 26; older devices use the deprecated millisecond overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v?.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                v?.vibrate(300)
            }
            
            Toast.makeText(this, "🔔 $title: $message", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            // Any failure here is only logged, and any step after the failing one, including the
            // toast, is skipped.
            Log.e("DashboardActivity", "Error playing gate chime", e)
        }
    }

    private fun setupChildSwitcher() {
        val linkedStudents = sessionManager.getLinkedStudents()
        // The switcher only appears with two or more linked students.
        if (linkedStudents.size > 1) {
            binding.siblingSwitcherLayout.visibility = View.VISIBLE
            val currentIndex = sessionManager.getActiveStudentIndex()
            
            childSwitcherAdapter = ChildSwitcherAdapter(linkedStudents, currentIndex) { _, index ->
                sessionManager.setActiveStudentIndex(index)
                // Reload the dashboard for the chosen student
                loadActiveStudentData()
            }
            
            binding.childSwitcherRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding.childSwitcherRecyclerView.adapter = childSwitcherAdapter
        } else {
            // At most one linked student - hide the child selector row
            binding.siblingSwitcherLayout.visibility = View.GONE
        }
    }

    private fun setupTabs() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or a position outside 0 to 2 leaves the current section showing.
                when (tab?.position) {
                    0 -> {
                        showSection(binding.gateRadarSection)
                    }
                    1 -> {
                        showSection(binding.attendanceSection)
                    }
                    2 -> {
                        showSection(binding.bulletinsSection)
                    }
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Hide all three first so exactly one section stays visible.
     */
    private fun showSection(sectionView: View) {
        binding.gateRadarSection.visibility = View.GONE
        binding.attendanceSection.visibility = View.GONE
        binding.bulletinsSection.visibility = View.GONE
        sectionView.visibility = View.VISIBLE
    }

    companion object {
        // Click handlers wired up in onCreate
        private fun toggleProfileDetails(activity: DashboardActivity, view: View) {
            activity.binding.profileDetailsLayout.visibility = 
                if (activity.binding.profileDetailsLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        private fun openDigitalId(activity: DashboardActivity, view: View) {
            activity.showDigitalIdDialog()
        }

        private fun openExcuseLetter(activity: DashboardActivity, view: View) {
            activity.showExcuseLetterDialog()
        }

        private fun emailGuardian(activity: DashboardActivity, view: View) {
            val guardianEmail = activity.sessionManager.getGuardianEmail()
            val adviserName = activity.sessionManager.getAdviserName() ?: "Class Adviser"
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                // A null email yields a bare "mailto:" with no recipient.
                data = Uri.parse("mailto:${guardianEmail ?: ""}")
                putExtra(Intent.EXTRA_SUBJECT, "EduTrack-PH Attendance Concern - $adviserName")
            }
            // If no app handles ACTION_SENDTO, fall back to showing the adviser name.
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(activity, "Adviser Contact: $adviserName", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
