package com.example

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.example.databinding.ActivityDashboardBinding
import com.example.databinding.DialogExcuseLetterBinding
import com.example.models.AttendanceData
import com.example.models.ExcuseLetterItem
import com.example.ui.ExcuseLetterDialog
import com.example.utils.SessionManager
import com.example.utils.UpdateManager
import kotlinx.coroutines.Job
import java.io.File

class DashboardActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDashboardBinding
    lateinit var sessionManager: SessionManager

    // Notification Channel constants
    private val CHANNEL_ID = "edutrack_live_alerts_v2"

    // Gate scanning state caching fields
    private var lastKnownTimeIn: String? = null
    private var lastKnownTimeOut: String? = null
    private var lastScannedInPhotoUrl: String? = null
    private var lastScannedOutPhotoUrl: String? = null
    private var livePollingJob: Job? = null
    private var latestLiveAttendanceData: AttendanceData? = null
    private var childSwitcherAdapter: ChildSwitcherAdapter? = null

    // EXCUSE LETTER GLOBALS / CALLBACK HOLDERS
    private var activeExcuseDialog: ExcuseLetterDialog? = null
    private var activeExcuseDialogBinding: DialogExcuseLetterBinding? = null
    private var excuseTempCameraUri: Uri? = null
    private var parentExcuseLetters: List<ExcuseLetterItem> = emptyList()

    // DERIVED CALENDAR & NAVIGATION STATE
    private var calendarMonthOffset: Int = 0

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
            val dialog = activeExcuseDialog
            // When the pick was not started from a dialog callback, the binding is taken from the
            // dialog itself; without either, the result is dropped.
            val dialogBinding = activeExcuseDialogBinding ?: dialog?.getDialogBinding()
            if (dialog != null && dialogBinding != null) {
                dialog.handleSelectedImageUri(uri, dialogBinding)
            }
        }
    }

    // Camera Launcher (Take Picture snapshot)
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success && excuseTempCameraUri != null) {
            // TakePicture reports only a success flag, so the image location is the URI stored in
            // excuseTempCameraUri before launch.
            val dialog = activeExcuseDialog
            val dialogBinding = activeExcuseDialogBinding ?: dialog?.getDialogBinding()
            if (dialog != null && dialogBinding != null) {
                dialog.handleSelectedImageUri(excuseTempCameraUri!!, dialogBinding)
            }
        }
    }

    private fun launchExcuseCamera() {
        try {
            // The file lives in cacheDir. An IOException here, or an IllegalArgumentException from
            // getUriForFile when the file is outside the provider's configured paths, lands in the
            // catch below.
            val tempFile = File.createTempFile("excuse_doc_", ".jpg", cacheDir)
            // This must equal the FileProvider authority declared for this package, or
            // getUriForFile throws.
            val authority = "${packageName}.fileprovider"
            val uri = FileProvider.getUriForFile(this, authority, tempFile)
            // Stored before launching because the camera result callback never receives the URI.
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

    private fun isValidTime(timeStr: String?): Boolean {
        if (timeStr.isNullOrBlank()) return false
        val s = timeStr.trim()
        if (s.contains("--")) return false
        return s != "00:00:00" && s != "00:00"
    }

    private fun formatPhotoUrl(rawUrl: String?, schoolSource: String? = null): String? {
        if (rawUrl.isNullOrBlank()) return null
        var path = rawUrl.trim().replace("\\", "/")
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
        val sSource = (schoolSource ?: sessionManager.schoolSource ?: "tvnhs").lowercase()
        // The source is matched by substring, and the first match wins. With no source in either
        // the argument or the session, "tvnhs" matches none of these and gets the default base.
        val baseUrl = when {
            sSource.contains("gfminhs") -> "https://portal.example/school-a/"
            sSource.contains("gtmnhs") -> "https://portal.example/school-b/"
            sSource.contains("parklane") -> "https://portal.example/school-c/"
            else -> "https://school-d.portal.example/" // default fallback
        }

        // Clean up relative path
        var cleanPath = if (path.startsWith("/")) path.substring(1) else path

        // Strip repeated uploads prefixes (e.g. uploads/uploads/profiles)
        while (cleanPath.startsWith("uploads/uploads/")) {
            // Each pass removes one "uploads/", so any run of repeats collapses to a single
            // prefix.
            cleanPath = cleanPath.substring("uploads/".length)
        }

        // Correct folders based on filename conventions
        cleanPath = when {
            // Branch order matters. Known upload subfolders are kept as is, and bare known folders
            // get "uploads/". Any other "uploads/" path is kept. Kiosk file names are filed under
            // attendance, and everything else goes under "uploads/".
            cleanPath.startsWith("uploads/attendance/") || cleanPath.startsWith("uploads/profiles/") ||
            cleanPath.startsWith("uploads/excuses/") || cleanPath.startsWith("uploads/excuse_attachments/") ||
            cleanPath.startsWith("uploads/biometrics/") -> cleanPath
            
            cleanPath.startsWith("attendance/") || cleanPath.startsWith("profiles/") || 
            cleanPath.startsWith("excuses/") || cleanPath.startsWith("excuse_attachments/") -> "uploads/$cleanPath"
            
            // This must come before the catch-all, or paths already under uploads would be
            // prefixed twice.
            cleanPath.startsWith("uploads/") -> cleanPath // Has generic uploads prefix already
            cleanPath.startsWith("gate_") || cleanPath.startsWith("scan_") -> "uploads/attendance/$cleanPath" // Kiosk gate scan files!
            else -> "uploads/$cleanPath" // Default all others inside uploads directory
        }

        return baseUrl + cleanPath
    }

    private fun showExcuseLetterDialog(prefilledDateStr: String? = null) {
        // With no LRN in the session, no dialog is shown.
        val lrn = sessionManager.lrn ?: return
        // This replaces any earlier dialog reference, so gallery and camera results always go to
        // the most recent dialog.
        activeExcuseDialog = ExcuseLetterDialog(
            activity = this,
            lifecycleScope = lifecycleScope,
            lrn = lrn,
            prefilledDateStr = prefilledDateStr,
            onPickGallery = { dialogBinding ->
                activeExcuseDialogBinding = dialogBinding
                launchExcuseGallery()
            },
            onPickCamera = { dialogBinding ->
                activeExcuseDialogBinding = dialogBinding
                launchExcuseCamera()
            },
            onSuccess = {
                refreshDashboardData()
                fetchParentExcuseLetters()
            }
        )
        activeExcuseDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)

        // Runs before the role redirect, so the channel exists even when this activity finishes at
        // once.
        createNotificationChannel()

        // ROLE CHECK: Redirect to role-specific dashboard if this student/parent
        // dashboard was opened by a teacher, admin, guard, or registrar session.
        val role = sessionManager.role
        // A null role stays on this dashboard, and so does any role not listed below.
        if (role != null && role != "student" && role != "parent") {
            val redirectIntent = when (role) {
                "teacher"   -> android.content.Intent(this, TeacherDashboardActivity::class.java)
                "registrar",
                "admin"     -> android.content.Intent(this, AdminDashboardActivity::class.java)
                "guard",
                "security"  -> android.content.Intent(this, GuardDashboardActivity::class.java)
                else        -> null
            }
            if (redirectIntent != null) {
                startActivity(redirectIntent)
                // Finishing and returning skips all setup below, including the permission request
                // and data loading.
                finish()
                return
            }
        }

        // Check & Request Android 13+ runtime POST_NOTIFICATIONS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only asks when permission is not yet granted. The launcher was registered at
            // construction, as the activity result API requires.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        setupChildSwitcher()

        setupTabs()

        // Load Initial Logged user profile data
        loadActiveStudentData()

        // Trigger Background FCM Push Token Sync
        registerFcmPushToken()

        // Register in-app update broadcast receiver
        UpdateManager.registerReceiver(this)

        checkVersion()

        // Pull-to-refresh reloads the dashboard data
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshDashboardData()
            // The spinner is cleared right after the refresh call returns, not when new data
            // arrives.
            binding.swipeRefreshLayout.isRefreshing = false
        }

        // Settings bottom sheet
        binding.settingsButton.setOnClickListener {
            showSettingsBottomSheet()
        }

        // SMART GATE SCAN DUAL CARDS: IN & OUT CLICK LISTENERS
        binding.gateScanPhotoInCard.setOnClickListener {
            if (lastScannedInPhotoUrl.isNullOrEmpty()) {
                Toast.makeText(this, "No Time-In snapshot photo available yet.", Toast.LENGTH_SHORT).show()
            } else {
                // The null and empty check just above guarantees a value here.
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
            // Reading the field once keeps the null check and the dialog on the same snapshot.
            val snapshot = latestLiveAttendanceData
            if (snapshot != null) {
                showLiveAttendanceDialog(snapshot)
            } else {
                Toast.makeText(this, "Live attendance snapshot sync in progress...", Toast.LENGTH_SHORT).show()
            }
        }

        binding.profileImageCard.setOnClickListener {
            showEnlargedQrBarcodeOverlay()
        }

        binding.digitalIdButton.setOnClickListener {
            // Clear badge counters when viewing physical wallet card
            NotificationBadgeHelper.clearAll(this)
            startActivity(android.content.Intent(this, DigitalIdActivity::class.java))
        }

        binding.btnFileExcuseNote.setOnClickListener {
            showExcuseLetterDialog()
        }

        binding.contactAdviserButton.setOnClickListener {
            // A missing recipient setting is treated as "advisers".
            val type = sessionManager.excuseRecipientType ?: "advisers"
            val title = when {
                type == "both" -> "Contact School Authorities"
                type == "advisers" -> "Contact Advisory Teacher"
                type == "registrar" -> "Contact Registrar Office"
                // Any type containing "guard" matches, for example "guards".
                type.contains("guard") -> "Contact Guard Office"
                else -> "Contact School"
            }

            val items = mutableListOf<Pair<String, () -> Unit>>()
            
            // Only show advisers if allowed by recipient setting
            if (type == "both" || type == "advisers") {
                items.add(Pair("Send Chat Message", { startActivity(android.content.Intent(this, TeacherContactActivity::class.java)) }))
            }
            items.add(Pair("View School Official Email", {
                android.app.AlertDialog.Builder(this)
                    .setTitle("School Email Address")
                    .setMessage("contact@school.example")
                    .setPositiveButton("OK", null)
                    .show()
            }))
            items.add(Pair("Call School Contact Registry", {
                val intent = android.content.Intent(android.content.Intent.ACTION_DIAL).apply {
                    data = android.net.Uri.parse("tel:5550100")
                }
                startActivity(intent)
            }))
            
            // Labels come from the same list in the same order, so `which` indexes items directly.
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

}
