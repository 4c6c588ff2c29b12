/*
 * Runs the student and parent dashboard: it sends other roles to their own screens, applies a
 * campus theme, and fills the header, gate-scan cards, calendar, excuse notes and bulletins from
 * the session and the API. onCreate wires the listeners and calls loadActiveStudentData, which
 * ends in refreshDashboardData. That method starts independent lifecycleScope coroutines, and each
 * one checks isFinishing and isDestroyed before it touches the binding. While the activity is
 * resumed, a polling job calls fetchLiveAttendance every five seconds and caches the latest
 * snapshot and scan photo URLs in fields that the click handlers read. Excuse-note images travel
 * from the dialog's callbacks through the activity's result launchers and back into the dialog,
 * and every server image path is resolved by formatPhotoUrl.
 */
package com.example

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.example.api.ApiClient
import com.example.databinding.ActivityDashboardBinding
import com.example.databinding.DialogExcuseLetterBinding
import com.example.models.AttendanceData
import com.example.models.AttendanceRecord
import com.example.models.ExcuseLetterItem
import com.example.ui.ExcuseLetterDialog
import com.example.utils.CampusTheme
import com.example.utils.CampusThemeUtil
import com.example.utils.SessionManager
import com.example.utils.UpdateManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * State lives in plain fields and in SessionManager, and onSaveInstanceState is not overridden. A
 * recreated activity therefore rebuilds everything from the session and from fresh requests, with
 * the calendar month offset starting again at zero.
 */
class DashboardActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDashboardBinding
    /**
     * Assigned in onCreate before anything reads it. The companion helpers read it through the
     * activity reference they are given, and the launchers and listeners that use it only fire
     * after onCreate has run.
     */
    lateinit var sessionManager: SessionManager

    // Notification Channel constants
    private val CHANNEL_ID = "edutrack_live_alerts_v2"

    // Gate scanning state caching fields
    private var lastKnownTimeIn: String? = null
    private var lastKnownTimeOut: String? = null
    /**
     * Both photo fields hold URLs that formatPhotoUrl has already resolved. Every snapshot
     * fetchLiveAttendance applies overwrites them, and its no-record branch clears them. The gate
     * photo cards and showLiveAttendanceDialog read them without formatting them again.
     */
    private var lastScannedInPhotoUrl: String? = null
    private var lastScannedOutPhotoUrl: String? = null
    /**
     * Non-null only between startLivePolling and stopLivePolling, so its isActive flag tells
     * whether a polling loop is already running.
     */
    private var livePollingJob: Job? = null
    /**
     * Stays null until the first live snapshot arrives and goes back to null when the server
     * reports no record. The status badge click reads it to choose between opening the dialog and
     * showing a toast.
     */
    private var latestLiveAttendanceData: AttendanceData? = null
    private var childSwitcherAdapter: ChildSwitcherAdapter? = null

    // EXCUSE LETTER GLOBALS / CALLBACK HOLDERS
    private var activeExcuseDialog: ExcuseLetterDialog? = null
    /**
     * The dialog's gallery and camera callbacks set this just before a launcher fires. The
     * launcher result callbacks then pass the picked image to the views of the same dialog. When
     * this field is null they ask the dialog for its binding instead.
     */
    private var activeExcuseDialogBinding: DialogExcuseLetterBinding? = null
    /**
     * TakePicture returns only a success flag, not the image location. The content URI handed to
     * the camera is therefore kept here so that the result callback knows which file was written.
     */
    private var excuseTempCameraUri: Uri? = null
    /**
     * Replaced whenever getExcuseLetters succeeds with status "success", and kept as it was
     * otherwise. handleSmartExcuseClick and showCalendarDayDetails search it by absence date to
     * decide whether a day already has a note.
     */
    private var parentExcuseLetters: List<ExcuseLetterItem> = emptyList()

    // DERIVED CALENDAR & NAVIGATION STATE
    private var calendarMonthOffset: Int = 0 // 0 = current month
    private var lastParsedReport: Pair<List<String>, Map<String, String>>? = null
    private var currentRecords: List<AttendanceRecord> = emptyList()
    private lateinit var excuseLetterAdapter: ExcuseLetterAdapter

    // Permissions Launcher for Android 13+ Push Notifications
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            Toast.makeText(this, "Push Notifications enabled!", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "Notification permission is recommended to receive absence or late alerts.", Toast.LENGTH_LONG).show()
        }
    }

    // Photo Picker Launcher (system gallery picker)
    private val pickGalleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The launchers are created as property initializers so that they are registered
            // before the activity reaches STARTED, which the Activity Result API requires.
            // GetContent delivers null when the user backs out of the picker, and in that case
            // nothing happens.
            val dialog = activeExcuseDialog
            // Without a dialog and a binding to render into, the picked image is dropped without
            // any message.
            val dialogBinding = activeExcuseDialogBinding ?: dialog?.getDialogBinding()
            if (dialog != null && dialogBinding != null) {
                dialog.handleSelectedImageUri(uri, dialogBinding)
            }
        }
    }

    // Camera Launcher (Take Picture snapshot)
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success && excuseTempCameraUri != null) {
            // The photo is already written to the file behind excuseTempCameraUri, so only the URI
            // kept at launch time needs to reach the dialog. A cancelled capture reports false and
            // is ignored.
            val dialog = activeExcuseDialog
            val dialogBinding = activeExcuseDialogBinding ?: dialog?.getDialogBinding()
            if (dialog != null && dialogBinding != null) {
                // The !! relies on the non-null check in the enclosing if. Nothing on this
                // main-thread callback path changes the field between that check and this call.
                dialog.handleSelectedImageUri(excuseTempCameraUri!!, dialogBinding)
            }
        }
    }

    /**
     * Each call creates a new empty temp JPEG under cacheDir for the camera to fill. getUriForFile
     * throws IllegalArgumentException when no FileProvider with this authority covers cacheDir.
     * That error, like a missing camera app, lands in the catch block and becomes a toast.
     */
    private fun launchExcuseCamera() {
        try {
            val tempFile = File.createTempFile("excuse_doc_", ".jpg", cacheDir)
            val authority = "${packageName}.fileprovider"
            val uri = FileProvider.getUriForFile(this, authority, tempFile)
            // The URI must be stored before the launch, because the result callback reads the
            // field rather than the launch argument.
            excuseTempCameraUri = uri
            takePictureLauncher.launch(uri)
        } catch (e: Exception) {
            Toast.makeText(this, "Failed to launch camera: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun launchExcuseGallery() {
        try {
            pickGalleryLauncher.launch("image/*")
        } catch (e: Exception) {
            Toast.makeText(this, "Failed to open gallery: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Treats null, blank, dash placeholders and midnight as "no scan". For example, "  07:31:00 "
     * is valid after trimming, while "--:-- --", "00:00" and "00:00:00" are all rejected. A time
     * such as "00:00:05" counts as valid.
     */
    private fun isValidTime(timeStr: String?): Boolean {
        if (timeStr.isNullOrBlank()) return false
        val s = timeStr.trim()
        if (s.contains("--")) return false
        return s != "00:00:00" && s != "00:00"
    }

    private fun formatPhotoUrl(rawUrl: String?, schoolSource: String? = null): String? {
        if (rawUrl.isNullOrBlank()) return null
        var path = rawUrl.trim().replace("\\", "/")
        // Serialized empty values such as "null" or "NULL" and "undefined" are matched ignoring
        // case and treated like a missing value.
        if (path.isEmpty() || path.equals("null", true) || path.equals("undefined", true)) return null

        // If already a full absolute URL or Base64 image, leave it as is (with potential normalization)
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("data:image/")) {
            if (path.startsWith("http://")) {
                path = path.replaceFirst("http://", "https://", ignoreCase = false)
            }
            // Clean up potential double uploads paths in absolute URLs
            return path.replace("/uploads/uploads/", "/uploads/").replace("/uploads//uploads/", "/uploads/")
        }

        // Resolve domain base on source parameter or session
        val source = (schoolSource ?: sessionManager.schoolSource ?: "tvnhs").lowercase()
        // The first matching substring wins, checked in the order listed, against the lowercased
        // source. When neither the argument nor the session gives a source, "tvnhs" is used, which
        // matches none of the listed names and so ends in the final base. A source like
        // "GFMINHS-main" lowercases to a string containing "gfminhs" and gets the first base.
        val baseUrl = when {
            source.contains("gfminhs") -> "https://portal.example/school-a/"
            source.contains("gtmnhs") -> "https://portal.example/school-b/"
            source.contains("parklane") -> "https://portal.example/school-c/"
            else -> "https://school-d.portal.example/" // default fallback
        }

        // Clean up relative path
        var cleanPath = if (path.startsWith("/")) path.substring(1) else path

        // Strip repeated uploads prefixes (e.g. uploads/uploads/profiles)
        while (cleanPath.startsWith("uploads/uploads/")) {
            // Removes one "uploads/" per pass until only one is left. For example,
            // "uploads/uploads/uploads/x.jpg" takes two passes to become "uploads/x.jpg".
            cleanPath = cleanPath.substring("uploads/".length)
        }

        // Correct folders based on filename conventions
        cleanPath = when {
            // The order of the branches matters: known upload folders pass unchanged, bare folder
            // names gain the uploads prefix, and any other path already under uploads is kept. For
            // example, "attendance/a.jpg" becomes "uploads/attendance/a.jpg", "scan_5.jpg" becomes
            // "uploads/attendance/scan_5.jpg", and "misc/b.png" becomes "uploads/misc/b.png".
            cleanPath.startsWith("uploads/attendance/") || cleanPath.startsWith("uploads/profiles/") ||
            cleanPath.startsWith("uploads/excuses/") || cleanPath.startsWith("uploads/excuse_attachments/") ||
            cleanPath.startsWith("uploads/biometrics/") -> cleanPath
            
            cleanPath.startsWith("attendance/") || cleanPath.startsWith("profiles/") || 
            cleanPath.startsWith("excuses/") || cleanPath.startsWith("excuse_attachments/") -> "uploads/$cleanPath"
            
            cleanPath.startsWith("uploads/") -> cleanPath // Has generic uploads prefix already
            cleanPath.startsWith("gate_") || cleanPath.startsWith("scan_") -> "uploads/attendance/$cleanPath" // Kiosk gate scan files!
            else -> "uploads/$cleanPath" // Default all others inside uploads directory
        }

        // From this point a relative input always produces a non-null https URL, so callers only
        // get null for empty or placeholder input.
        return baseUrl + cleanPath
    }

    /**
     * Returns silently when the session has no LRN. Each call builds a new ExcuseLetterDialog and
     * replaces activeExcuseDialog, so the launcher results always go to the most recently opened
     * dialog. After a submit, refreshDashboardData requests the letters once itself, and the
     * direct fetchParentExcuseLetters call requests them again.
     */
    private fun showExcuseLetterDialog(prefilledDateStr: String? = null) {
        val lrn = sessionManager.lrn ?: return
        activeExcuseDialog = ExcuseLetterDialog(
            context = this,
            scope = lifecycleScope,
            lrn = lrn,
            initialDate = prefilledDateStr,
            onPickGallery = { dialogBinding ->
                activeExcuseDialogBinding = dialogBinding
                launchExcuseGallery()
            },
            onCaptureCamera = { dialogBinding ->
                activeExcuseDialogBinding = dialogBinding
                launchExcuseCamera()
            },
            onSubmitted = {
                refreshDashboardData()
                fetchParentExcuseLetters()
            }
        )
        activeExcuseDialog?.show()
    }

    /**
     * The order matters. The binding and session are created first because the role check, the
     * listeners and every fetch read them. A redirected session returns before any request or
     * listener is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)

        // The channel is created early, before any code in this activity plays a gate chime or the
        // app posts a push alert into it.
        createNotificationChannel()

        // ROLE CHECK: Redirect to role-specific dashboard if this student/parent
        // dashboard was opened by a teacher, admin, guard, or registrar session.
        val role = sessionManager.role
        // A null role, "student" and "parent" all stay on this screen. A role that is set but
        // missing from the when also gets a null intent and falls through to load this dashboard.
        if (role != null && role != "student" && role != "parent") {
            val redirectIntent = when (role) {
                "teacher"   -> Intent(this, TeacherDashboardActivity::class.java)
                "registrar",
                "admin"     -> Intent(this, AdminDashboardActivity::class.java)
                "guard",
                "security"  -> Intent(this, GuardDashboardActivity::class.java)
                else        -> null
            }
            if (redirectIntent != null) {
                startActivity(redirectIntent)
                // finish plus return keeps a redirected session from running the permission
                // request, polling setup or data fetches below.
                finish()
                return
            }
        }

        // Check & Request Android 13+ runtime POST_NOTIFICATIONS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33. Older releases grant
            // notification posting without asking, so the check is skipped there.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        // The child switcher is built before loadActiveStudentData so that the highlighted index
        // and the loaded student come from the same stored active index.
        setupChildSwitcher()

        // The tab listener only reacts to selection changes, so the section visible at start is
        // whatever the layout declares.
        setupTabs()

        // Load Initial Logged user profile data
        loadActiveStudentData()

        // Trigger Background FCM Push Token Sync
        registerFcmPushToken()

        // Register in-app update broadcast receiver
        UpdateManager.registerReceiver(this)

        // A version check runs on every creation. It can also be started by hand from the settings
        // sheet.
        checkVersion()

        // Pull-to-refresh reloads the dashboard data
        binding.swipeRefreshLayout.setOnRefreshListener {
            // The fetches only launch coroutines and return at once, so the spinner is hidden
            // right away instead of waiting for the responses.
            refreshDashboardData()
            binding.swipeRefreshLayout.isRefreshing = false
        }

        // Settings bottom sheet
        binding.settingsButton.setOnClickListener {
            showSettingsBottomSheet()
        }

        // SMART GATE SCAN DUAL CARDS: IN & OUT CLICK LISTENERS
        binding.gateScanPhotoInCard.setOnClickListener {
            // The cached URLs were formatted when the last live snapshot arrived, so they go
            // straight to the zoom modal.
            if (lastScannedInPhotoUrl.isNullOrEmpty()) {
                Toast.makeText(this, "No Time-In snapshot photo available yet.", Toast.LENGTH_SHORT).show()
            } else {
                showPhotoZoomModal(lastScannedInPhotoUrl!!)
            }
        }

        binding.gateScanPhotoOutCard.setOnClickListener {
            if (lastScannedOutPhotoUrl.isNullOrEmpty()) {
                Toast.makeText(this, "No Time-Out snapshot photo available yet.", Toast.LENGTH_SHORT).show()
            } else {
                showPhotoZoomModal(lastScannedOutPhotoUrl!!)
            }
        }

        binding.liveStatusBadge.setOnClickListener {
            // The field is copied to a local val so that the null check and the dialog call see
            // the same snapshot, even if a poll replaces it in between.
            val snapshot = latestLiveAttendanceData
            if (snapshot != null) {
                showLiveAttendanceDialog(snapshot)
            } else {
                Toast.makeText(this, "Live attendance snapshot sync in progress...", Toast.LENGTH_SHORT).show()
            }
        }

        binding.profileImageCard.setOnClickListener {
            showDigitalIdDialog()
        }

        // The companion helpers receive the activity explicitly. As members nested in the class,
        // they can still reach its private binding and fields.
        binding.headerLayout.setOnClickListener { toggleProfileDetails(this, it) }

        binding.parentEmailText.setOnClickListener { emailGuardian(this, it) }

        binding.digitalIdButton.setOnClickListener {
            // Clear badge counters when viewing physical wallet card
            NotificationBadgeHelper.clearAll(this)
            startActivity(Intent(this, DigitalIdActivity::class.java))
        }

        binding.btnFileExcuseNote.setOnClickListener {
            showExcuseLetterDialog()
        }

        binding.contactAdviserButton.setOnClickListener {
            // A missing setting is treated as "advisers". The title checks run in order, so "both"
            // and the exact values win before the "guard" substring test, and anything else gets
            // the generic title.
            val type = sessionManager.excuseRecipientType ?: "advisers"
            val title = when {
                type == "both" -> "Contact School Authorities"
                type == "advisers" -> "Contact Advisory Teacher"
                type == "registrar" -> "Contact Registrar Office"
                type.contains("guard") -> "Contact Guard Office"
                else -> "Contact School"
            }

            // Labels and actions are kept as pairs so that a dialog index maps to the matching
            // action. The chat entry is only added for "both" or "advisers". For "registrar",
            // index 0 is therefore the email entry.
            val items = mutableListOf<Pair<String, () -> Unit>>()
            
            // Only show advisers if allowed by recipient setting
            if (type == "both" || type == "advisers") {
                items.add(Pair("Send Chat Message", { startActivity(Intent(this, TeacherContactActivity::class.java)) }))
            }
            items.add(Pair("View School Official Email", {
                android.app.AlertDialog.Builder(this)
                    .setTitle("School Email Address")
                    .setMessage("contact@school.example")
                    .setPositiveButton("OK", null)
                    .show()
            }))
            items.add(Pair("Call School Contact Registry", {
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:5550100")
                }
                startActivity(intent)
            }))
            
            // The labels array is built from the same list, in the same order, so the which
            // argument of the item click indexes items directly.
            val labels = items.map { it.first }.toTypedArray()
            android.app.AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(labels) { _, which ->
                    items[which].second.invoke()
                }
                .setPositiveButton("Close", null)
                .show()
        }

        // If the app was opened by tapping a push notification, route to the requested screen.
        handleNotificationIntent(intent)
    }

    /**
     * setIntent replaces the intent that getIntent returns, so later reads see the notification
     * that brought an existing instance to the front.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleNotificationIntent(intent)
    }

    /**
     * Every non-null intent triggers a live fetch when an LRN exists, including the launcher
     * intent passed from onCreate. The zoom modal opens only when the "scan_photo" extra resolves
     * to a URL through formatPhotoUrl.
     */
    private fun handleNotificationIntent(intent: Intent?) {
        if (intent == null) return
        val photoUrl = intent.getStringExtra("scan_photo")
        
        val currentLrn = sessionManager.lrn
        val schoolSource = sessionManager.schoolSource
        
        // Refresh attendance for the active student
        if (!currentLrn.isNullOrEmpty()) {
            fetchLiveAttendance(currentLrn, schoolSource)
        }
        
        // Show the scan photo if the intent carries one
        if (!photoUrl.isNullOrEmpty()) {
            val formattedPhotoUrl = formatPhotoUrl(photoUrl, schoolSource)
            if (formattedPhotoUrl != null) {
                showPhotoZoomModal(formattedPhotoUrl)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Polling runs only while the activity is in the foreground. onPause stops it, so no
        // requests are made in the background.
        startLivePolling()
    }

    override fun onPause() {
        super.onPause()
        stopLivePolling()
    }

    private fun startLivePolling() {
        // onResume can run again without a matching cancel having cleared the job. Skipping an
        // active job keeps two loops from polling side by side.
        if (livePollingJob?.isActive == true) return
        livePollingJob = lifecycleScope.launch {
            // The LRN and source are read again on every pass, so switching child takes effect on
            // the next tick. fetchLiveAttendance launches its own coroutine, so this loop does not
            // wait for the response and wakes every 5000 ms. The cancellable delay ends the loop
            // promptly after a cancel.
            while (isActive) {
                val lrn = sessionManager.lrn
                val schoolSource = sessionManager.schoolSource
                if (!lrn.isNullOrEmpty()) {
                    fetchLiveAttendance(lrn, schoolSource)
                }
                delay(5000)
            }
        }
    }

    private fun stopLivePolling() {
        // The job is cleared after cancelling so that the next startLivePolling sees no active job
        // and starts a new loop.
        livePollingJob?.cancel()
        livePollingJob = null
    }

    /**
     * Plays the default notification sound, vibrates for 300 ms and shows a long toast. A null
     * ringtone or a missing vibrator service skips that step through the ?. calls. Any exception,
     * such as a SecurityException when vibration is not permitted, is logged and the rest of the
     * alert is skipped.
     */
    private fun triggerLocalGateAudioChime(title: String, message: String) {
        try {
            val notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val ringtone = RingtoneManager.getRingtone(applicationContext, notificationUri)
            ringtone?.play()
            
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            // VibrationEffect exists only from API 26. Older releases use the deprecated duration
            // overload with the same 300 ms length.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator?.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator?.vibrate(300)
            }
            
            Toast.makeText(this, "🔔 $title: $message", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Log.e("DashboardActivity", "Error playing gate chime", e)
        }
    }

    /**
     * The switcher row appears only when more than one student is linked. Picking a child stores
     * its index and reloads the whole dashboard for it. With zero or one linked student the row is
     * hidden and the session's current LRN is used.
     */
    private fun setupChildSwitcher() {
        val linkedStudents = sessionManager.getLinkedStudents()
        if (linkedStudents.size > 1) {
            binding.siblingSwitcherLayout.visibility = View.VISIBLE
            val currentIndex = sessionManager.getActiveStudentIndex()
            
            // The adapter callback's first argument is ignored, and only the position is stored as
            // the active index.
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

    /**
     * Tab positions 0, 1 and 2 map to the gate radar, attendance and bulletins sections. Any other
     * position leaves the current visibility unchanged.
     */
    private fun setupTabs() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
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
     * Hiding all three sections before showing the chosen one keeps exactly one of them visible,
     * whichever was shown before.
     */
    private fun showSection(sectionView: View) {
        binding.gateRadarSection.visibility = View.GONE
        binding.attendanceSection.visibility = View.GONE
        binding.bulletinsSection.visibility = View.GONE
        sectionView.visibility = View.VISIBLE
    }

    /**
     * Makes sure an active student exists, applies the campus theme, fills the header from session
     * fields, loads the profile photo, and then refreshes all dashboard data. Both onCreate and
     * the child switcher call it.
     */
    private fun loadActiveStudentData() {
        // When the session has no LRN but linked students exist, the first one is selected and the
        // LRN is read again from the session.
        val childLrn = if (sessionManager.lrn.isNullOrEmpty() && sessionManager.getLinkedStudents().isNotEmpty()) {
            sessionManager.setActiveStudentIndex(0)
            sessionManager.lrn
        } else {
            sessionManager.lrn
        }

        // If no LRN can be found even after that, the user is logged out and none of the header or
        // fetch code runs.
        if (childLrn.isNullOrEmpty()) {
            logout()
            return
        }

        val schoolCode = sessionManager.schoolCode ?: sessionManager.schoolSource
        // A blank school name is turned into null, so the theme lookup gets a null name rather
        // than whitespace.
        val schoolName = sessionManager.schoolName?.let { if (!it.isNullOrBlank()) it else null }
        applyCampusTheme(CampusThemeUtil.getThemeForSchool(schoolCode, schoolName))

        // The ?.ifEmpty { null } ?: default chain maps both null and "" to the fallback. For
        // example, an empty grade section shows "Grade: N/A", while a whitespace-only value is
        // shown as it is.
        val studentName = sessionManager.fullname?.ifEmpty { null } ?: "Student"
        val gradeSection = sessionManager.gradeSection?.ifEmpty { null } ?: "N/A"
        val adviserName = sessionManager.adviserName?.ifEmpty { null } ?: "N/A"
        val assignedShift = sessionManager.assignedShift?.ifEmpty { null } ?: "N/A"
        val guardianEmail = sessionManager.guardianEmail?.ifEmpty { null } ?: "N/A"
        val photoUrl = sessionManager.profilePicture

        binding.studentNameText.text = studentName
        binding.studentLrnText.text = "LRN: $childLrn"
        binding.studentGradeText.text = "Grade: $gradeSection"
        binding.adviserText.text = "Adviser: $adviserName"
        binding.shiftText.text = "Shift: $assignedShift"
        binding.parentEmailText.text = "Email Parent: $guardianEmail"

        // A null URL from formatPhotoUrl is still handed to Glide. For a null model Glide shows a
        // fallback or error drawable, so the school logo appears.
        val urlToLoad = formatPhotoUrl(photoUrl, sessionManager.schoolSource)
        Glide.with(this)
            .load(urlToLoad)
            .circleCrop()
            .placeholder(R.drawable.ic_school_logo)
            .error(R.drawable.ic_school_logo)
            .into(binding.profileImage)

        // The refresh comes last, after the header and theme reflect the selected student, and it
        // reads the same session LRN.
        refreshDashboardData()
    }

    /**
     * Paints the campus bar with a diagonal gradient from the theme colour to a darker shade of
     * it. It also sets the school name and code badge, preferring session values over theme
     * defaults, and tints the tab indicator, the selected tab text and the status bar with the
     * primary colour.
     */
    private fun applyCampusTheme(theme: CampusTheme) {
        // Direktang Background Transitions
        val startColor = theme.primaryColor
        // A factor of 0.65 darkens each channel. For example, red 200, green 100 and blue 40
        // become 130, 65 and 26.
        val endColor = adjustColorBrightness(startColor, 0.65f)

        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(startColor, endColor)
        )
        binding.campusBar.background = gradientDrawable

        // Session values win over the theme defaults when they are not blank
        val schoolName = sessionManager.schoolName?.takeIf { it.isNotBlank() } ?: theme.schoolName
        // A blank session code falls back to the school source and then to the theme code. The
        // result is uppercased for the badge, so "abc" shows as "ABC • Active Campus".
        val schoolCode = sessionManager.schoolCode?.takeIf { it.isNotBlank() }
            ?: sessionManager.schoolSource
            ?: theme.schoolCode

        // Update text names natin
        binding.schoolNameText.text = schoolName
        binding.schoolCodeBadge.text = "${schoolCode.uppercase()} • Active Campus"
        binding.schoolCodeBadge.setTextColor(theme.accentColor)

        // Identity Sync for Tabs & Status Bar
        binding.tabLayout.setSelectedTabIndicatorColor(theme.primaryColor)
        // Unselected tabs use a fixed slate grey and the selected tab uses the campus primary
        // colour.
        binding.tabLayout.setTabTextColors(Color.parseColor("#64748B"), theme.primaryColor)
        window.statusBarColor = theme.primaryColor
    }

    /**
     * Scales each RGB channel by the factor, rounds it, and caps it at 255, keeping alpha
     * unchanged. For example, factor 1.5 turns red 200 into 300 and then caps it at 255, while 0.5
     * turns 201 into 100.5, which rounds to 101.
     */
    private fun adjustColorBrightness(color: Int, factor: Float): Int {
        val a = Color.alpha(color)
        val r = Math.round(Color.red(color) * factor)
        val g = Math.round(Color.green(color) * factor)
        val b = Math.round(Color.blue(color) * factor)
        return Color.argb(a, Math.min(r, 255), Math.min(g, 255), Math.min(b, 255))
    }

    /**
     * Returns silently without an LRN. Otherwise it starts five independent requests that finish
     * in any order. Each updates only its own part of the screen, so a failure in one leaves the
     * others untouched.
     */
    internal fun refreshDashboardData() {
        val lrn = sessionManager.lrn ?: return
        val schoolSource = sessionManager.schoolSource
        fetchLiveAttendance(lrn, schoolSource)
        fetchAttendanceHistory(lrn, schoolSource)
        fetchParentExcuseLetters()
        checkAdvisories(schoolSource)
        fetchBulletins(schoolSource)
    }

    /**
     * Builds the popup for one live snapshot: name, guardian line, date, times, best photo and an
     * in/out message. Both the badge click and a new gate scan open it. It does nothing once the
     * activity is finishing or destroyed, since a dialog cannot be shown there.
     */
    private fun showLiveAttendanceDialog(data: AttendanceData) {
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

        // The name comes from the snapshot's own fields, then the session name, and finally the
        // literal "STUDENT". The same value appears in the default message below.
        val displayName = data.fullname ?: data.studentName ?: sessionManager.fullname ?: "STUDENT"
        studentNameTitle.text = displayName
        guardianNameText.text = if (!data.guardianName.isNullOrEmpty()) "Guardian: ${data.guardianName}" else "EduTrack-PH Verified Learner"
        // Without a server date, today's date is shown in US English month format.
        attendanceDate.text = data.date ?: SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Date())

        timeInTextView.text = data.timeIn ?: "--:-- --"
        // The two missing-time placeholders differ: a missing time-in shows "--:-- --", while a
        // missing time-out shows just "--".
        timeOutTextView.text = data.timeOut ?: "--"

        val hasTimeIn = isValidTime(data.timeIn)
        val hasTimeOut = isValidTime(data.timeOut)
        val status = data.status?.lowercase() ?: ""
        val isExplicitTimeOut = status == "timed out" || status == "timed_out" || status == "out"
        // The in/out decision traces as follows. A status of "late" means in, whatever the times
        // say. With no status, time-in and time-out both valid and isTimeOut false, the result is
        // in. The same times with isTimeOut true give out, and a time-out with no valid time-in
        // also gives out.
        val isExplicitTimeIn  = status == "present" || status == "timed in" || status == "timed_in" || status == "late"

        // Without an explicit status, fall back to which scan times are present
        val currentlyOut = isExplicitTimeOut ||
                !isExplicitTimeIn && ((hasTimeOut && !hasTimeIn) || (data.isTimeOut && hasTimeOut))

        // The photo matching the current direction is preferred, falling back to the other
        // direction's cached photo.
        val bestPhotoUrl = if (currentlyOut) {
            lastScannedOutPhotoUrl ?: lastScannedInPhotoUrl
        } else {
            lastScannedInPhotoUrl ?: lastScannedOutPhotoUrl
        }

        // When both cached scan photos are missing, the snapshot's own photo or profile picture is
        // formatted instead. When that is missing too, the logo is shown.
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

        // The server message is shown only when it contains the same keyword the default message
        // for the current direction uses, compared ignoring case. An empty message, or one that
        // describes the opposite direction, is replaced by the default.
        val isMatchingMessage = if (dbMessage.isNullOrEmpty()) false
        else if (currentlyOut && dbMessage.contains("nakalabas", ignoreCase = true)) true
        else !currentlyOut && dbMessage.contains("nakapasok", ignoreCase = true)

        statusMessageTextView.text = if (isMatchingMessage) dbMessage else defaultMessage

        closeButton.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(view)
        // The transparent window background lets the layout draw its own card shape, and
        // MATCH_PARENT widens the dialog to the screen.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Fetches today's gate record for one learner and mirrors it into the live cards, timeline,
     * overstay alert, scan photos and status badge. It chimes and opens the popup when the
     * time-out or time-in differs from the value last alerted. Polling, notification intents and
     * refreshes all call it. An unsuccessful HTTP response changes nothing on screen.
     */
    private fun fetchLiveAttendance(lrn: String, schoolSource: String?) {
        lifecycleScope.launch {
            // Checked before the request so that a closing activity does not start network work it
            // cannot display.
            if (isFinishing || isDestroyed) return@launch
            try {
                val res = ApiClient.apiService.checkStudentLiveAttendance(lrn = lrn, schoolSource = schoolSource)
                if (res.isSuccessful) {
                    val body = res.body()
                    val liveData = body?.attendanceData
                    // A missing body, missing data, or status "no_record" all take the empty
                    // branch below. Only a successful response reaches either branch.
                    if (liveData != null && body?.status != "no_record") {
                        // Checked again after the suspending call, because the activity may have
                        // begun finishing while the request was in flight.
                        if (isFinishing || isDestroyed) return@launch
                        latestLiveAttendanceData = liveData
                        val realTimeIn = liveData.timeIn
                        val realTimeOut = liveData.timeOut

                        val hasRealTimeIn = isValidTime(realTimeIn)
                        val hasRealTimeOut = isValidTime(realTimeOut)

                        // Chime and show the dialog once per new gate scan
                        val lastAlertedIn = sessionManager.lastAlertedTimeIn
                        val lastAlertedOut = sessionManager.lastAlertedTimeOut
                        
                        // The last alerted times are stored in the session, so a scan already
                        // announced does not chime again after a restart. At most one chime
                        // happens per poll, and time-out is checked first. When both times are new
                        // at once, the time-out chimes now and the time-in on the next poll, since
                        // its stored value is not updated this time.
                        var triggeredNewScan = false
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

                        // The dot colours change only for a real time, not the placeholder text.
                        // The middle stage reads "Completed" once a time-out exists, "In Campus"
                        // with only a time-in, and "--" otherwise.
                        if (realTimeIn != null && realTimeIn != "--:-- --") {
                            binding.timelineStage1Dot.setBackgroundColor(Color.parseColor("#DCFCE7"))
                            binding.timelineStage1Dot.setTextColor(Color.parseColor("#006837"))
                        }
                        if (realTimeOut != null && realTimeOut != "--:-- --") {
                            binding.timelineStage3Dot.setBackgroundColor(Color.parseColor("#E0F2FE"))
                            binding.timelineStage3Dot.setTextColor(Color.parseColor("#0369A1"))
                            binding.timelineStage2Status.text = "Completed"
                        } else if (realTimeIn != null && realTimeIn != "--:-- --") {
                            binding.timelineStage2Status.text = "In Campus"
                        } else {
                            binding.timelineStage2Status.text = "--"
                        }

                        // Shift bound updates
                        val shiftStr = sessionManager.assignedShift ?: "WD"
                        // Only the shift label depends on the session, with "WD" as the default.
                        // The dismissal times in the text are fixed.
                        binding.shiftBoundsText.text = "Shift: $shiftStr (Expected Dismissal: 12:00 PM / 05:00 PM)"

                        // Check for overstay alerts
                        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                        // Uses the device's local hour. For example, at 17:30 with a time-in and
                        // no time-out the overstay card shows, while at 16:59 it stays hidden.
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

                        // Scan photos come from many optional fields, taken in order, with blanks
                        // skipped. A direction-specific field wins. Otherwise time-in takes the
                        // generic photo when it has a valid time. Time-out takes the generic photo
                        // only with a valid time-out and either isTimeOut set or the in photo not
                        // being the generic one. For example, with only a generic photo, both
                        // times valid and isTimeOut false, time-in gets it and time-out gets
                        // nothing.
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

                        // A null or placeholder raw value stays null, which resets the matching
                        // card to the logo.
                        val inPhotoUrl = formatPhotoUrl(rawInPhotoUrl, schoolSource)
                        val outPhotoUrl = formatPhotoUrl(rawOutPhotoUrl, schoolSource)

                        // These cached URLs feed the photo card clicks and the popup's photo
                        // choice until the next successful poll.
                        lastScannedInPhotoUrl = inPhotoUrl
                        lastScannedOutPhotoUrl = outPhotoUrl

                        // Without a photo the card is reset to the logo, so an image from a
                        // previous student or a previous poll does not stay on screen.
                        if (!inPhotoUrl.isNullOrEmpty()) {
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

                        // A missing status is derived from isTimeOut. The colour match below
                        // compares exact lowercase strings, so a value such as "timed_out" gets
                        // the grey default colours.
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
                                binding.liveStatusBadge.setBackgroundColor(Color.parseColor("#F9DEDC"))
                                binding.liveStatusBadge.setTextColor(Color.parseColor("#410E0B"))
                            }
                            "late" -> {
                                binding.liveStatusBadge.setBackgroundColor(Color.parseColor("#FFF0B3"))
                                binding.liveStatusBadge.setTextColor(Color.parseColor("#332B00"))
                            }
                            "timed in", "present" -> {
                                binding.liveStatusBadge.setBackgroundColor(Color.parseColor("#D1E9CF"))
                                binding.liveStatusBadge.setTextColor(Color.parseColor("#143314"))
                            }
                            "timed out" -> {
                                binding.liveStatusBadge.setBackgroundColor(Color.parseColor("#E1F5FE"))
                                binding.liveStatusBadge.setTextColor(Color.parseColor("#0288D1"))
                            }
                            else -> {
                                binding.liveStatusBadge.setBackgroundColor(Color.parseColor("#E0E0E0"))
                                binding.liveStatusBadge.setTextColor(Color.parseColor("#1D1B20"))
                            }
                        }

                        // The popup opens only on the same poll that chimed, after all dashboard
                        // fields have been updated from the snapshot.
                        if (triggeredNewScan) {
                            showLiveAttendanceDialog(liveData)
                        }
                    } else {
                        // No record yet for today. Display empty / resting layout
                        if (isFinishing || isDestroyed) return@launch
                        // Clearing the snapshot makes the badge click show the sync toast instead
                        // of a stale dialog.
                        latestLiveAttendanceData = null
                        binding.liveTimeInText.text = "--:-- --"
                        binding.liveTimeOutText.text = "--:-- --"
                        binding.liveStatusBadge.text = "NOT SCANNED"
                        binding.liveStatusBadge.setBackgroundColor(Color.parseColor("#E0E0E0"))
                        binding.liveStatusBadge.setTextColor(Color.parseColor("#49454F"))
                        binding.liveStatusMessageText.text = body?.message ?: "No gate attendance logged for today yet."
                        binding.liveStatusMessageText.visibility = View.VISIBLE
                        binding.gateScanPhotoInImageView.setImageResource(R.drawable.ic_school_logo)
                        binding.gateScanPhotoOutImageView.setImageResource(R.drawable.ic_school_logo)
                        lastScannedInPhotoUrl = null
                        lastScannedOutPhotoUrl = null
                        // The timeline and overstay card may still show another linked learner.
                        binding.timelineStage1Time.text = "--:--"
                        binding.timelineStage3Time.text = "--:--"
                        binding.timelineStage2Status.text = "--"
                        binding.overstayAlertCard.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                // Network or parsing failures are only logged, so the screen keeps whatever the
                // last successful poll showed.
                Log.e("DashboardActivity", "Error fetching live attendance", e)
            }
        }
    }

    /**
     * Loads the summary counts and the full history. It then rebuilds the history list, the
     * calendar and the PDF export action from that one response. A 403 response opens the
     * restriction sheet, and other failure codes change nothing.
     */
    private fun fetchAttendanceHistory(lrn: String, schoolSource: String?) {
        lifecycleScope.launch {
            if (isFinishing || isDestroyed) return@launch
            try {
                val response = ApiClient.apiService.getAttendance(lrn = lrn, schoolSource = schoolSource)
                if (response.isSuccessful) {
                    val body = response.body()
                    val summary = body?.summary
                    
                    // Re-verify state before updating UI components
                    if (summary != null && !isFinishing && !isDestroyed) {
                        // The counts are shown only when the response includes a summary. A
                        // missing summary leaves the previous numbers on screen.
                        binding.presentCountText.text = summary.formattedPresent.toString()
                        binding.lateCountText.text = summary.formattedLate.toString()
                        binding.absentCountText.text = summary.formattedAbsent.toString()
                        binding.attendanceRateText.text = summary.formattedRateString
                        binding.totalSchoolDaysText.text = "${summary.formattedTotalDays} School Days"
                    }
                    
                    val historyList = body?.history ?: emptyList()
                    if (!isFinishing && !isDestroyed) {
                        binding.attendanceRecyclerView.layoutManager = LinearLayoutManager(this@DashboardActivity)
                        // The list adapter and layout manager are replaced on every call. A
                        // history row without a date passes "", which matches no filed note unless
                        // one also has an empty date, so the filing dialog opens with an empty
                        // prefill.
                        binding.attendanceRecyclerView.adapter = AttendanceAdapter(
                            historyList,
                            sessionManager.guardianEmail,
                            onViewSnapshotClick = { rawUrl ->
                                val formattedUrl = formatPhotoUrl(rawUrl, schoolSource)
                                if (!formattedUrl.isNullOrEmpty()) {
                                    showPhotoZoomModal(formattedUrl)
                                } else {
                                    Toast.makeText(this@DashboardActivity, "Snapshot photo unavailable", Toast.LENGTH_SHORT).show()
                                }
                            },
                            onFileExcuseClick = { record ->
                                handleSmartExcuseClick(record.date ?: "")
                            }
                        )
                        // The calendar is rebuilt from this history, and calendarMonthOffset is
                        // kept, so a refresh stays on the month being viewed.
                        setupCalendarView(historyList)
                        binding.exportPdfButton.setOnClickListener {
                            val studentName = sessionManager.fullname ?: "Student"
                            val studentLrn = sessionManager.lrn ?: ""
                            val gradeSection = sessionManager.gradeSection ?: ""
                            val schoolName = sessionManager.schoolName ?: "EduTrack-PH"
                            // The export uses the summary and history captured in this response,
                            // not later ones. Without a summary it reports 0 counts and a "100%"
                            // rate.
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
                                presentCount = present,
                                lateCount = late,
                                absentCount = absent,
                                attendanceRate = rate
                            )
                        }
                    }
                } else if (response.code() == 403) {
                    // Only a 403 response shows the sheet, and it always uses the API_RESTRICTED
                    // variant with a fixed message.
                    showRestrictionBottomSheet("API_RESTRICTED", "Parent Portal access restricted for this campus.")
                }
            } catch (e: Exception) {
                Log.e("DashboardActivity", "Error fetching attendance history", e)
            }
        }
    }

    /**
     * Draws one month as a seven-column grid. Blank cells come first so that day 1 sits under its
     * weekday, followed by one cell per day linked to that day's record when one exists. The month
     * shown is the current month moved by calendarMonthOffset. The arrow buttons change the offset
     * and redraw from the same history.
     */
    private fun setupCalendarView(history: List<AttendanceRecord>) {
        val historyMap = java.util.LinkedHashMap<String, AttendanceRecord>()
        for (record in history) {
            val dateStr = record.date?.trim()
            if (!dateStr.isNullOrEmpty()) {
                historyMap[dateStr] = record
                // Each record is stored under its full trimmed date text and under the part before
                // any space or "T". Timestamped values therefore still match the yyyy-MM-dd keys
                // used below. A later record with the same key overwrites an earlier one.
                val datePart = dateStr.split(" ").firstOrNull()?.split("T")?.firstOrNull() ?: dateStr
                historyMap[datePart] = record
            }
        }

        val calendar = Calendar.getInstance()
        // The offset is applied relative to today. When today is a late day of the month, Calendar
        // clamps to the target month's last day, and the day is then reset to 1 below.
        calendar.add(Calendar.MONTH, calendarMonthOffset)

        val sdf = SimpleDateFormat("MMMM yyyy", Locale.US)
        binding.calendarMonthTitle.text = "${sdf.format(calendar.time)} - Overview"

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)

        calendar.set(year, month, 1)
        val firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A month starting on Wednesday (4)
        // therefore gets three blank cells, and one starting on Sunday gets none.
        val daysOffset = firstDayOfWeek - 1 // Sunday = 0, Monday = 1, etc.

        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val daysList = mutableListOf<CalendarDayItem>()

        // Loop through offset padding days
        for (i in 0 until daysOffset) {
            daysList.add(CalendarDayItem(dayNumber = "", dateStr = null, isCurrentMonth = false))
        }

        // Add active month days
        for (d in 1..daysInMonth) {
            // Keys use the US locale so that the digits stay ASCII, and the month is shifted from
            // zero-based to one-based. History dates in any other format never match.
            val isoDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, d)
            val attendance = historyMap[isoDate]
            daysList.add(CalendarDayItem(dayNumber = d.toString(), dateStr = isoDate, isCurrentMonth = true, record = attendance))
        }

        // Seven columns line up with the Sunday-first padding above.
        binding.calendarRecyclerView.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 7)
        binding.calendarRecyclerView.adapter = AttendanceCalendarAdapter(daysList) { day ->
            if (day.isCurrentMonth && day.dateStr != null) {
                showCalendarDayDetails(this, day)
            }
        }

        // The listeners are replaced on every redraw, so each arrow click uses the history of the
        // most recent fetch.
        binding.prevMonthButton.setOnClickListener {
            calendarMonthOffset--
            setupCalendarView(history)
        }
        binding.nextMonthButton.setOnClickListener {
            calendarMonthOffset++
            setupCalendarView(history)
        }
    }

    /**
     * Shows the advisory card only for status "success" or "has_advisory" when a title or
     * description exists. It reads the nested advisory object first and then the top-level fields.
     * Every other outcome, including an exception, hides the card.
     */
    private fun checkAdvisories(schoolSource: String?) {
        lifecycleScope.launch {
            if (isFinishing || isDestroyed) return@launch
            try {
                val response = ApiClient.apiService.checkAdvisories(schoolSource = schoolSource)
                if (response.isSuccessful) {
                    val body = response.body()
                    val adv = body?.advisory
                    val title = adv?.title ?: body?.title
                    val desc = adv?.description ?: body?.description ?: body?.message
                    val status = body?.status
                    if (status == "success" || status == "has_advisory") {
                        if (!title.isNullOrEmpty() || !desc.isNullOrEmpty()) {
                            // When only one of the two texts exists, the other gets a fixed
                            // suspension default.
                            binding.advisoryCardTitle.text = title ?: "CLASS SUSPENSION ADVISORY"
                            binding.advisoryCardDesc.text = desc ?: "Classes suspended."
                            binding.advisoryCard.visibility = View.VISIBLE
                            return@launch
                        }
                    }
                }
                // Reached for unsuccessful responses, other statuses, and advisories with both
                // texts empty. The return@launch above skips it when the card is shown.
                binding.advisoryCard.visibility = View.GONE
            } catch (e: Exception) {
                binding.advisoryCard.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces the bulletin list with the server's updates, using an empty list when the body has
     * none. Failures are logged and leave the current list unchanged.
     */
    private fun fetchBulletins(schoolSource: String?) {
        lifecycleScope.launch {
            if (isFinishing || isDestroyed) return@launch
            try {
                val response = ApiClient.apiService.getSchoolUpdates(schoolSource = schoolSource)
                if (response.isSuccessful) {
                    val updates = response.body()?.updates ?: emptyList()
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

    /**
     * Sends a push token for the current LRN together with the school code, or the school source
     * when there is no code. It returns silently without an LRN.
     */
    private fun registerFcmPushToken() {
        val sessionLrn = sessionManager.lrn ?: return
        val schoolCode = sessionManager.schoolCode ?: sessionManager.schoolSource

        // Device ID used when no FCM token can be obtained
        val deviceId = try {
            // ANDROID_ID is the first choice. When it is null or the lookup throws, a "device_"
            // value built from the current time in milliseconds is used.
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                ?: ("device_" + System.currentTimeMillis())
        } catch (e: Exception) {
            "device_" + System.currentTimeMillis()
        }

        try {
            // The token arrives later on the Tasks callback. A failed or empty result sends
            // "device_" followed by deviceId instead. A deviceId that itself came from the time
            // fallback therefore carries the prefix twice.
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    val token = if (task.isSuccessful && !task.result.isNullOrEmpty()) {
                        task.result
                    } else {
                        "device_$deviceId"
                    }
                    lifecycleScope.launch {
                        sendFcmPushToken(token, sessionLrn, schoolCode)
                    }
                }
        } catch (e: Exception) {
            // FirebaseMessaging.getInstance throws when no Firebase app is initialized. In that
            // case the raw deviceId is sent through a separate fallback call.
            Log.e("DashboardActivity", "FirebaseMessaging not initialized, using fallback device ID", e)
            lifecycleScope.launch {
                sendFallbackPushToken(deviceId, sessionLrn, schoolCode)
            }
        }
    }

    /**
     * Shows one image in a full-screen, title-less dialog with a close button. Callers pass URLs
     * already resolved by formatPhotoUrl.
     */
    private fun showPhotoZoomModal(photoUrl: String) {
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_photo_zoom, null)
        
        val zoomedPhotoImageView = view.findViewById<ImageView>(R.id.zoomedPhotoImageView)
        val closePhotoButton = view.findViewById<ImageButton>(R.id.closePhotoButton)

        Glide.with(this)
            .load(photoUrl)
            .placeholder(R.drawable.ic_school_logo)
            .into(zoomedPhotoImageView)

        closePhotoButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * "CAMPUS_SUSPENDED" gets fixed suspension texts, and any other status shows the given message
     * under an access-restricted title. The ?. calls skip views the layout does not contain.
     */
    private fun showRestrictionBottomSheet(subscriptionStatus: String, message: String?) {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_restriction, null)

        val titleText = view.findViewById<TextView>(R.id.restrictionTitleText)
        val msgText = view.findViewById<TextView>(R.id.restrictionMessageText)
        val closeButton = view.findViewById<MaterialButton>(R.id.closeRestrictionButton)

        if (subscriptionStatus == "CAMPUS_SUSPENDED") {
            titleText?.text = "CAMPUS SUBSCRIPTION SUSPENDED"
            msgText?.text = "Campus subscription is currently suspended. Please contact school administration."
        } else {
            titleText?.text = "ACCESS RESTRICTED"
            msgText?.text = message
        }

        closeButton?.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    /**
     * Encodes the session LRN as a QR image and shows it with the student name. It returns
     * silently without an LRN.
     */
    private fun showDigitalIdDialog() {
        val lrn = sessionManager.lrn ?: return
        val studentName = sessionManager.fullname ?: "Student"

        // Generate QR code for the LRN
        val qrBitmap = generateQrCode(lrn)

        // Show dialog containing digital ID
        val imageView = ImageView(this)
        imageView.setImageBitmap(qrBitmap)
        imageView.setPadding(32, 32, 32, 32)

        MaterialAlertDialogBuilder(this)
            .setTitle("Digital ID - $studentName")
            .setMessage("LRN: $lrn")
            .setView(imageView)
            .setPositiveButton("Close", null)
            .show()
    }

    /**
     * Renders a 400 by 400 QR bitmap pixel by pixel: set matrix cells become black and the rest
     * white. RGB_565 is enough because only those two opaque colours are used.
     */
    private fun generateQrCode(text: String): android.graphics.Bitmap {
        val writer = com.google.zxing.MultiFormatWriter()
        val bitMatrix = writer.encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400)
        val bmp = android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.RGB_565)
        for (x in 0 until 400) {
            for (y in 0 until 400) {
                bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bmp
    }

    /**
     * Builds the settings sheet. Each option dismisses the sheet before acting, so the next dialog
     * or screen does not open on top of it. Options missing from the layout are skipped through
     * the ?. calls.
     */
    private fun showSettingsBottomSheet() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_settings_bottom_sheet, null)

        // 1. Sound & Vibration Preferences
        val soundPrefOption = view.findViewById<View>(R.id.soundPreferencesOption)
        soundPrefOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            MaterialAlertDialogBuilder(this)
                .setTitle("🔔 Gate Notification & Sound Settings")
                .setMessage("Live gate scan audio chimes and vibrations are currently ACTIVE.\n\nWhenever a student scans at the gate or portal, your phone will ring a chime, vibrate, and display a live notification pop-up.")
                .setPositiveButton("OK / Got It", null)
                .show()
        }

        // 2. Check for Updates
        val checkUpdatesOption = view.findViewById<View>(R.id.checkUpdatesOption)
        checkUpdatesOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            checkVersion()
            Toast.makeText(this, "Checking for latest EduTrack-PH updates...", Toast.LENGTH_SHORT).show()
        }

        // 3. APK Install Guide & Uninstall Rules
        val installGuideOption = view.findViewById<View>(R.id.installGuideOption)
        installGuideOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            MaterialAlertDialogBuilder(this)
                .setTitle("📱 APK Update & Installation Guide")
                .setMessage(
                    "📌 MAHALAGANG PAALALA SA PAG-UPDATE (PARENT GUIDE):\n\n" +
                    "Kung makaranas ng \"There was a problem parsing the package\" o \"App Not Installed\" habang nag-i-install:\n\n" +
                    "1️⃣ STEP 1: I-uninstall muna ang lumang bersyon ng EduTrack-PH app sa iyong phone.\n" +
                    "2️⃣ STEP 2: Siguraduhing NAKA-ON ang \"Allow Unknown Apps\" o \"Install Unknown Apps\" sa Settings ng iyong phone/browser.\n" +
                    "3️⃣ STEP 3: I-click ang \"UPDATE NOW\" para i-download at i-install ang bagong v2.7 APK."
                )
                .setPositiveButton("Close", null)
                .show()
        }

        // 4. School Emergency Numbers & Contacts
        val schoolContactsOption = view.findViewById<View>(R.id.schoolContactsOption)
        // The footer and directory name prefer a non-blank school name, then the uppercased code,
        // then the uppercased source, then a generic label.
        val schoolName = sessionManager.schoolName?.takeIf { it.isNotBlank() } 
            ?: sessionManager.schoolCode?.uppercase() 
            ?: sessionManager.schoolSource?.uppercase() 
            ?: "School Campus"

        // App version and school name footer
        var appVersion = "v3.1"
        // When the package lookup throws, the footer keeps the built-in "v3.1" label. A null
        // versionName prints as "vnull".
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            appVersion = "v${packageInfo.versionName} (Build ${packageInfo.versionCode})"
        } catch (e: Exception) {}
        val appVersionText = view.findViewById<TextView>(R.id.appVersionText)
        appVersionText?.text = "EduTrack-PH $appVersion • $schoolName"

        // The directory text uses the school name computed when the sheet opened. The dial action
        // only prefills the number, and a missing dialer is ignored.
        schoolContactsOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            val contactMsg = """
                🏛️ $schoolName
                
                📞 School Registrar Office: (000) 555-0101
                📞 Guidance & Counseling Office: (000) 555-0102
                📞 Gate Guard House / Security: (000) 555-0103
                📞 School Clinic & Infirmary: (000) 555-0104
                ✉️ Official Portal: info@portal.example
            """.trimIndent()
            MaterialAlertDialogBuilder(this)
                .setTitle("📞 Emergency School Directory")
                .setMessage(contactMsg)
                .setPositiveButton("Call Registrar") { _, _ ->
                    try {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:0005550101"))
                        startActivity(intent)
                    } catch (e: Exception) {}
                }
                .setNegativeButton("Close", null)
                .show()
        }

        // 5. Data Privacy Notice
        val privacyPolicyOption = view.findViewById<View>(R.id.privacyPolicyOption)
        privacyPolicyOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            MaterialAlertDialogBuilder(this)
                .setTitle("🔒 Data Privacy Protection")
                .setMessage("🔒 DATA PRIVACY & STUDENT PROTECTION NOTICE\n\n" +
                            "Ang EduTrack-PH Network ay nakakatuwang sumusunod sa Data Privacy Act of 2012 (Republic Act No. 10173).\n\n" +
                            "• Ang LRN, pangalan, at gate scan photos ng mga estudyante ay direktang nakaimbak sa ligtas at encrypted na pambansang servers ng paaralan.\n" +
                            "• Ang mga magulang at awtorisadong guro lamang ang may access sa mga rekord na ito.")
                .setPositiveButton("I Understand", null)
                .show()
        }

        // 7. Change Password
        val changePasswordOption = view.findViewById<View>(R.id.changePasswordOption)
        changePasswordOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            showChangePasswordDialog()
        }

        // 8. Logout
        val logoutOption = view.findViewById<View>(R.id.logoutOption)
        logoutOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            logout()
        }

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    /**
     * Collects the current, new and confirmation passwords. It checks them locally and then hands
     * the values, the dialog, the button and the progress bar to submitChangePassword in a
     * coroutine.
     */
    private fun showChangePasswordDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_change_password, null)
        val currentPasswordEditText = dialogView.findViewById<EditText>(R.id.currentPasswordEditText)
        val newPasswordEditText = dialogView.findViewById<EditText>(R.id.newPasswordEditText)
        val confirmPasswordEditText = dialogView.findViewById<EditText>(R.id.confirmPasswordEditText)
        val confirmChangeButton = dialogView.findViewById<MaterialButton>(R.id.confirmChangeButton)
        val changeProgressBar = dialogView.findViewById<ProgressBar>(R.id.changeProgressBar)

        val alertDialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        confirmChangeButton.setOnClickListener {
            val curPass = currentPasswordEditText.text.toString().trim()
            val newPass = newPasswordEditText.text.toString().trim()
            val confPass = confirmPasswordEditText.text.toString().trim()

            // All three values are trimmed before these checks and before sending, so leading and
            // trailing spaces never reach the server.
            if (curPass.isEmpty() || newPass.isEmpty() || confPass.isEmpty()) {
                Toast.makeText(this, "Please fill in all fields", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (newPass != confPass) {
                Toast.makeText(this, "New passwords do not match", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Hiding the button while the request runs keeps the same change from being submitted
            // twice. The views are passed on so that the submit step can act on them.
            confirmChangeButton.visibility = View.GONE
            changeProgressBar.visibility = View.VISIBLE

            // A session without an LRN sends an empty string rather than cancelling.
            val lrn = sessionManager.lrn ?: ""
            lifecycleScope.launch {
                submitChangePassword(this@DashboardActivity, lrn, curPass, newPass, alertDialog, confirmChangeButton, changeProgressBar)
            }
        }
        alertDialog.show()
    }

    /**
     * Only API 26 and above have notification channels. On older releases this does nothing.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val audioAttributes = android.media.AudioAttributes.Builder()
                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build()

            val channel = android.app.NotificationChannel(
                CHANNEL_ID,
                "EduTrack-PH Live Alerts",
                android.app.NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Real-time gate attendance scans, alerts, and school announcements"
                enableLights(true)
                lightColor = Color.GREEN
                enableVibration(true)
                // The vibration pattern alternates wait and vibrate durations in milliseconds:
                // wait 100, vibrate 250, pause 100, vibrate 250.
                vibrationPattern = longArrayOf(100, 250, 100, 250)
                setSound(soundUri, audioAttributes)
                lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
            }
            
            val notificationManager = getSystemService(android.app.NotificationManager::class.java)
            // Creating a channel whose ID already exists does not change its sound, vibration or
            // importance, so repeated calls from onCreate leave the first settings in place.
            notificationManager?.createNotificationChannel(channel)
        }
    }

    private fun checkVersion() {
        lifecycleScope.launch {
            if (isFinishing || isDestroyed) return@launch
            try {
                val response = ApiClient.apiService.checkVersion("check_version")
                if (response.isSuccessful && response.body()?.status == "success") {
                    // The update prompt appears only when the server's latestVersionCode is
                    // greater than the installed versionCode. The prompt cannot be dismissed by
                    // tapping outside, and "Update Now" does nothing when the download URL is
                    // empty. Any failure in the check is swallowed.
                    val data = response.body()!!
                    // Builds newer than the installed version code trigger the update prompt
                    if (data.latestVersionCode > packageManager.getPackageInfo(packageName, 0).versionCode) {
                        if (!isFinishing && !isDestroyed) {
                            MaterialAlertDialogBuilder(this@DashboardActivity)
                                .setTitle("New Update Available!")
                                .setMessage(data.releaseNotes)
                                .setCancelable(false)
                                .setPositiveButton("Update Now") { _, _ ->
                                    if (!data.downloadUrl.isNullOrEmpty()) {
                                        UpdateManager.downloadUpdate(this@DashboardActivity, data.downloadUrl)
                                    }
                                }
                                .setNegativeButton("Later", null)
                                .show()
                        }
                    }
                }
            } catch (e: Exception) {
                // Background check fails silently
            }
        }
    }



    /**
     * Loads the filed excuse notes for the active LRN and redraws the excuse card. The list is
     * replaced only on a successful response whose status is "success", so other answers keep the
     * notes already shown.
     */
    internal fun fetchParentExcuseLetters() {
        val lrn = sessionManager.lrn ?: return
        val schoolSource = sessionManager.schoolSource

        lifecycleScope.launch {
            if (isFinishing || isDestroyed) return@launch
            try {
                val response = ApiClient.apiService.getExcuseLetters(lrn = lrn, schoolSource = schoolSource)
                if (response.isSuccessful && response.body()?.status == "success") {
                    parentExcuseLetters = response.body()?.excuseLetters ?: emptyList()
                    renderParentExcuseLetters()
                }
            } catch (e: Exception) {
                Log.e("DashboardActivity", "Error fetching excuse letters", e)
            }
        }
    }

    private fun renderParentExcuseLetters() {
        // Blank or "pending" statuses count as pending, and "approved" is matched ignoring case.
        // For example, with one pending and two approved notes out of three the badge reads "3
        // Notes (1 Pending)". It names the approved count only when nothing is pending, and
        // rejected notes appear in the total only.
        val pendingCount = parentExcuseLetters.count { it.status.isNullOrBlank() || it.status.equals("pending", true) }
        val approvedCount = parentExcuseLetters.count { it.status.equals("approved", true) }
        
        binding.parentExcuseCountBadge.text = when {
            parentExcuseLetters.isEmpty() -> "0 Notes"
            pendingCount > 0 -> "${parentExcuseLetters.size} Notes ($pendingCount Pending)"
            else -> "${parentExcuseLetters.size} Notes ($approvedCount Approved)"
        }

        if (parentExcuseLetters.isEmpty()) {
            binding.parentEmptyExcuseText.visibility = View.VISIBLE
            binding.parentExcuseRecyclerView.visibility = View.GONE
        } else {
            binding.parentEmptyExcuseText.visibility = View.GONE
            binding.parentExcuseRecyclerView.visibility = View.VISIBLE
            binding.parentExcuseRecyclerView.layoutManager = LinearLayoutManager(this)
            // The adapter is rebuilt from the current list on every render. Resubmitting prefills
            // the dialog with the note's absence date.
            binding.parentExcuseRecyclerView.adapter = ParentExcuseLetterAdapter(
                letters = parentExcuseLetters,
                onViewAttachment = { rawUrl ->
                    val schoolSource = sessionManager.schoolSource
                    val photoUrl = formatPhotoUrl(rawUrl, schoolSource)
                    if (!photoUrl.isNullOrEmpty()) {
                        showPhotoZoomModal(photoUrl)
                    } else {
                        Toast.makeText(this, "Attachment preview unavailable", Toast.LENGTH_SHORT).show()
                    }
                },
                onCancel = { item ->
                    confirmCancelExcuseLetter(item)
                },
                onResubmit = { item ->
                    showExcuseLetterDialog(item.absenceDate)
                }
            )
        }
    }

    /**
     * Asks for confirmation before cancelling a note. It returns silently when the note has no id
     * or the session has no LRN.
     */
    private fun confirmCancelExcuseLetter(item: ExcuseLetterItem) {
        val letterId = item.id ?: return
        val lrn = sessionManager.lrn ?: return
        val schoolSource = sessionManager.schoolSource

        AlertDialog.Builder(this)
            .setTitle("🗑️ Cancel Excuse Note?")
            .setMessage("Are you sure you want to cancel the excuse note filed for ${item.absenceDate}?")
            .setPositiveButton("Yes, Cancel") { _, _ ->
                lifecycleScope.launch {
                    // This call takes four arguments, so it is a different function from this
                    // one-argument method, not a recursive call.
                    confirmCancelExcuseLetter(this@DashboardActivity, letterId, lrn, schoolSource)
                }
            }
            .setNegativeButton("No", null)
            .show()
    }

    // Smart Excuse Click handler: dates with a filed note show its status, other dates open submission.
    private fun handleSmartExcuseClick(targetDate: String) {
        // The note lookup uses exact string equality with the row's date, so a note stored under
        // another date format is not found and the filing form opens instead.
        val existingLetter = parentExcuseLetters.find { it.absenceDate == targetDate }
        if (existingLetter != null) {
            val status = existingLetter.status ?: "Pending"
            val category = existingLetter.reasonCategory ?: "Absence"
            val remarksText = existingLetter.remarks.orEmpty()
            val feedbackSection = if (remarksText.isNotEmpty()) {
                "\n\n👨‍🏫 Class Adviser Feedback:\n\"$remarksText\""
            } else ""
            val detailsText = existingLetter.description?.takeIf { it.isNotEmpty() } ?: ""
            val detailsSection = if (detailsText.isNotEmpty()) {
                "\nDetails: $detailsText"
            } else ""
            
            val builder = AlertDialog.Builder(this)
                .setTitle("📄 Excuse Note Status")
                .setMessage("Date: $targetDate\nCategory: $category\nStatus: ${status.uppercase()}$detailsSection$feedbackSection")

            // A missing status defaults to "Pending", so a note without a status can still be
            // cancelled. Rejected notes offer a resubmit, and any other status, such as approved,
            // only gets an OK button.
            when (status.lowercase()) {
                "rejected" -> {
                    builder.setPositiveButton("🔄 Resubmit Note") { _, _ ->
                        showExcuseLetterDialog(targetDate)
                    }
                    builder.setNegativeButton("Close", null)
                }
                "pending" -> {
                    builder.setPositiveButton("🗑️ Cancel Note") { _, _ ->
                        confirmCancelExcuseLetter(existingLetter)
                    }
                    builder.setNegativeButton("Close", null)
                }
                else -> {
                    builder.setPositiveButton("OK", null)
                }
            }
            builder.show()
        } else {
            // No existing letter. Open filing form directly.
            showExcuseLetterDialog(targetDate)
        }
    }

    /**
     * Clears the session and opens the login screen.
     */
    private fun logout() {
        sessionManager.logout()
        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back after logout cannot
        // return to the dashboard.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    companion object {
        // Click handlers wired up in onCreate
        private fun toggleProfileDetails(activity: DashboardActivity, view: View) {
            // Flips the details panel between VISIBLE and GONE. Starting from INVISIBLE, the first
            // tap makes it visible.
            activity.binding.profileDetailsLayout.visibility = 
                if (activity.binding.profileDetailsLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        private fun openDigitalId(activity: DashboardActivity, view: View) {
            activity.showDigitalIdDialog()
        }

        private fun openExcuseLetter(activity: DashboardActivity, view: View) {
            activity.showExcuseLetterDialog()
        }

        /**
         * Opens a mail composer for the guardian address, with the adviser's name in the subject.
         * A null address produces a bare "mailto:" with no recipient. When no app handles
         * ACTION_SENDTO, the ActivityNotFoundException is caught and a toast names the adviser
         * instead.
         */
        private fun emailGuardian(activity: DashboardActivity, view: View) {
            val guardianEmail = activity.sessionManager.guardianEmail
            val adviserName = activity.sessionManager.adviserName ?: "Class Adviser"
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:${guardianEmail ?: ""}")
                putExtra(Intent.EXTRA_SUBJECT, "EduTrack-PH Attendance Concern - $adviserName")
            }
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(activity, "Adviser Contact: $adviserName", Toast.LENGTH_SHORT).show()
            }
        }

        private fun showCalendarDayDetails(activity: DashboardActivity, dayItem: CalendarDayItem) {
            val record = dayItem.record ?: return
            // The status with its todayStatus fallback is used only to decide whether to offer
            // filing a note. The details text shows the record's own status field.
            val status = record.status ?: record.todayStatus ?: ""
            
            // Matching uses the record's raw date text, not the normalized calendar key, so the
            // record and the note must store dates in the same format.
            val relatedExcuse = activity.parentExcuseLetters.find { it.absenceDate == record.date }
            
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
                    
                // Rejected notes offer a resubmit. Pending or blank statuses offer cancelling, and
                // other statuses offer only Close.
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
                
                // A filing button is offered only for absent days that have no related note.
                // Present or late days open a read-only dialog.
                if (status.equals("absent", ignoreCase = true)) {
                    builder.setPositiveButton("📄 File Excuse Note") { _, _ ->
                        activity.showExcuseLetterDialog(record.date)
                    }
                }
                builder.show()
            }
        }

        /**
         * Mirrors the previous-month arrow listener: it shifts the offset by one month and redraws
         * from the given history.
         */
        private fun onPreviousMonthClick(activity: DashboardActivity, attendanceHistory: List<AttendanceRecord>, view: View) {
            activity.calendarMonthOffset--
            activity.setupCalendarView(attendanceHistory)
        }

        private fun onNextMonthClick(activity: DashboardActivity, attendanceHistory: List<AttendanceRecord>, view: View) {
            activity.calendarMonthOffset++
            activity.setupCalendarView(attendanceHistory)
        }
    }
}
