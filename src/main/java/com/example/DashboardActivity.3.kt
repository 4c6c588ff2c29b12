package com.example

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.example.databinding.ActivityDashboardBinding
import com.example.models.AttendanceData
import com.example.utils.CampusTheme
import com.example.utils.CampusThemeUtil
import com.example.utils.SessionManager
import com.google.android.material.button.MaterialButton
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DashboardActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDashboardBinding
    internal lateinit var sessionManager: SessionManager

    private var lastScannedInPhotoUrl: String? = null
    private var lastScannedOutPhotoUrl: String? = null

    private fun loadActiveStudentData() {
        // lrn is read again after setting the index to 0, so the first linked student's LRN is
        // picked up if setting the index changes lrn.
        val childLrn = if (sessionManager.lrn.isNullOrEmpty() && sessionManager.linkedStudents.isNotEmpty()) {
            sessionManager.activeStudentIndex = 0
            sessionManager.lrn
        } else {
            sessionManager.lrn
        }

        // With no LRN the session is ended before any view is filled or any fetch starts.
        if (childLrn.isNullOrEmpty()) {
            logout()
            return
        }

        // The theme looks up schoolCode first, but the photo URL and all fetches use schoolSource.
        val sSource = sessionManager.schoolCode ?: sessionManager.schoolSource
        val sNameR = sessionManager.schoolName?.let { if (!it.isNullOrBlank()) it else null }
        applyCampusTheme(CampusThemeUtil.getThemeForSchool(sSource, sNameR))

        // Only null or empty values get the fallback text. A blank string is shown as is.
        val sName = sessionManager.fullname?.ifEmpty { null } ?: "Student"
        val gradeSect = sessionManager.gradeSection?.ifEmpty { null } ?: "N/A"
        val advName = sessionManager.adviserName?.ifEmpty { null } ?: "N/A"
        val assSh = sessionManager.assignedShift?.ifEmpty { null } ?: "N/A"
        val parEmail = sessionManager.guardianEmail?.ifEmpty { null } ?: "N/A"
        val photoUrl = sessionManager.profilePicture

        binding.studentNameText.text = sName
        binding.studentLrnText.text = "LRN: $childLrn"
        binding.studentGradeText.text = "Grade: $gradeSect"
        binding.adviserText.text = "Adviser: $advName"
        binding.shiftText.text = "Shift: $assSh"
        binding.parentEmailText.text = "Email Parent: $parEmail"

        val urlToLoad = formatPhotoUrl(photoUrl, sessionManager.schoolSource)
        Glide.with(this)
            .load(urlToLoad)
            .circleCrop()
            .placeholder(R.drawable.ic_school_logo)
            .error(R.drawable.ic_school_logo)
            .into(binding.profileImage)

        refreshDashboardData()
    }

    private fun applyCampusTheme(theme: CampusTheme) {
        // Direktang Background Transitions
        val startColor = theme.primaryColor
        // Each RGB channel is scaled to 65% and alpha is kept. For example, red 200 becomes 130.
        val endColor = adjustColorBrightness(startColor, 0.65f)

        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(startColor, endColor)
        )
        binding.campusBar.background = gradientDrawable

        // Session values win over the theme defaults when they are not blank
        val schoolName = sessionManager.schoolName?.takeIf { it.isNotBlank() } ?: theme.schoolName
        // The badge uses a non-blank schoolCode first, then schoolSource, then the theme's code.
        val schoolCode = sessionManager.schoolCode?.takeIf { it.isNotBlank() }
            ?: sessionManager.schoolSource
            ?: theme.schoolCode

        // Update text names natin
        binding.schoolNameText.text = schoolName
        binding.schoolCodeBadge.text = "${schoolCode.uppercase()} • Active Campus"
        binding.schoolCodeBadge.setTextColor(theme.accentColor)

        // Identity Sync for Tabs & Status Bar
        binding.tabLayout.setSelectedTabIndicatorColor(theme.primaryColor)
        binding.tabLayout.setTabTextColors(Color.parseColor("#64748B"), theme.primaryColor)
        window.statusBarColor = theme.primaryColor
    }

    private fun adjustColorBrightness(color: Int, factor: Float): Int {
        val a = Color.alpha(color)
        val r = Math.round(Color.red(color) * factor)
        val g = Math.round(Color.green(color) * factor)
        val b = Math.round(Color.blue(color) * factor)
        // The clamp only matters for factors above 1.
        return Color.argb(a, Math.min(r, 255), Math.min(g, 255), Math.min(b, 255))
    }

    internal fun refreshDashboardData() {
        // Without an LRN none of the five fetches run.
        val lrn = sessionManager.lrn ?: return
        val sSource = sessionManager.schoolSource
        fetchLiveAttendance(lrn, sSource)
        fetchAttendanceHistory(lrn, sSource)
        fetchParentExcuseLetters()
        checkAdvisories(sSource)
        fetchBulletins(sSource)
    }

    private fun showLiveAttendanceDialog(data: AttendanceData) {
        // Showing a Dialog on a finishing or destroyed activity's window fails, so the call is
        // dropped.
        if (isFinishing || isDestroyed) return

        val dialog = Dialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_live_attendance, null)

        val studentPhoto = view.findViewById<ImageView>(R.id.studentPhoto)
        val studentNameTitle = view.findViewById<TextView>(R.id.studentName)
        val guardianNameText = view.findViewById<TextView>(R.id.guardianName)
        val attendanceDate = view.findViewById<TextView>(R.id.attendanceDate)
        val timeInTextView = view.findViewById<TextView>(R.id.timeInText)
        val timeOutTextView = view.findViewById<TextView>(R.id.timeOutText)
        val statusMessageTextView = view.findViewById<TextView>(R.id.statusMessage)
        val closeButton = view.findViewById<MaterialButton>(R.id.closeButton)

        val displayName = data.fullname ?: data.studentName ?: sessionManager.fullname ?: "STUDENT"
        studentNameTitle.text = displayName
        guardianNameText.text = if (!data.guardianName.isNullOrEmpty()) "Guardian: ${data.guardianName}" else "EduTrack-PH Verified Learner"
        attendanceDate.text = data.date ?: run {
            "${SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Date())}"
        }

        // Raw text is shown even when isValidTime rejects it.
        timeInTextView.text = data.timeIn ?: "--:-- --"
        timeOutTextView.text = data.timeOut ?: "--"

        val hasTimeIn = isValidTime(data.timeIn)
        val hasTimeOut = isValidTime(data.timeOut)
        val status = data.status?.lowercase() ?: ""
        // A missing status becomes "", which matches neither list, so direction falls back to the
        // scan times below.
        val isExplicitTimeOut = status == "timed out" || status == "timed_out" || status == "out"
        val isExplicitTimeIn  = status == "present" || status == "timed in" || status == "timed_in" || status == "late"

        // Without an explicit status, fall back to which scan times are present
        val currentlyOut = isExplicitTimeOut ||
                !isExplicitTimeIn && ((hasTimeOut && !hasTimeIn) || (data.isTimeOut && hasTimeOut))

        // The last scan photo for the current direction is tried first, then the one for the other
        // direction.
        val bestPhotoUrl = if (currentlyOut) {
            lastScannedOutPhotoUrl ?: lastScannedInPhotoUrl
        } else {
            lastScannedInPhotoUrl ?: lastScannedOutPhotoUrl
        }

        // The record's own photo is used only when formatting the scan photo gives null.
        val safePhotoUrl = formatPhotoUrl(bestPhotoUrl, sessionManager.schoolSource)
            ?: formatPhotoUrl(data.photoUrl ?: data.profilePicture, sessionManager.schoolSource)

        if (!safePhotoUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(safePhotoUrl)
                .placeholder(R.drawable.ic_school_logo)
                .error(R.drawable.ic_school_logo)
                .into(studentPhoto)
        } else {
            studentPhoto.setImageResource(R.drawable.ic_school_logo)
        }

        val dbMessage = data.message
        val defaultMessage = if (currentlyOut)
            "Nakalabas na po ng paaralan si $displayName."
        else
            "Nakapasok na po sa loob ng paaralan si $displayName."

        // The stored message is shown only when it names the same direction as currentlyOut
        // (case-insensitive "nakalabas" or "nakapasok"). Otherwise the default text replaces it.
        val isMatchingMessage = if (dbMessage.isNullOrEmpty()) false
        else if (currentlyOut && dbMessage.contains("nakalabas", ignoreCase = true)) true
        else !currentlyOut && dbMessage.contains("nakapasok", ignoreCase = true)

        statusMessageTextView.text = if (isMatchingMessage) dbMessage else defaultMessage

        closeButton.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(view)
        // A transparent window background lets only the layout's own drawing show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

}
