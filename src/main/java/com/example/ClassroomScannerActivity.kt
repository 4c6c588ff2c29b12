/*
 * Scans student ID barcodes with the back camera, turns each reading into an LRN, and records
 * attendance through ClassroomOfflineSyncManager, showing the outcome on a result card. Frames go
 * from CameraX ImageAnalysis on a single-thread executor to an ML Kit barcode client. The first
 * usable value in a frame is checked for a visitor pass, parsed by extractLrn, de-duplicated in
 * handleScannedLrn and passed on the UI thread to processAttendance, which records it with scan
 * type "AUTO". The response code picks one of three card renderers, and each cancels and
 * reschedules the shared autoDismissJob. lastScannedLrn and lastScannedTimestamp are shared by the
 * camera path, manual entry, the card text and dismissCard, while the badges and bottom sheet read
 * today's scans from the sync manager.
 */
package com.example

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.content.res.ColorStateList
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.api.ApiClient
import com.example.api.ApiService
import com.example.models.ClassroomScanResponse
import com.example.models.ClassroomScanStudentInfo
import com.example.utils.ClassroomOfflineSyncManager
import com.example.utils.SessionManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The lateinit view fields are only usable after initViews runs in onCreate, so listeners, camera
 * callbacks and badge updates all rely on onCreate having finished that step first.
 */
class ClassroomScannerActivity : AppCompatActivity() {

    private lateinit var sessionManager: SessionManager
    /**
     * Stores today's scans with a synced flag. Here it is used through recordScan,
     * syncPendingBatch, getTodayScans and isOnline, and the badges, the bottom sheet and the
     * attendance path all read the same instance.
     */
    internal lateinit var offlineSyncManager: ClassroomOfflineSyncManager

    private lateinit var cameraPreviewView: PreviewView
    private lateinit var buttonBack: ImageButton
    private lateinit var buttonFlash: ImageButton
    private lateinit var textConnectionBadge: TextView
    private lateinit var textScanCountBadge: TextView
    private lateinit var btnSyncNow: MaterialButton
    private lateinit var viewfinderFrame: FrameLayout

    private lateinit var cardLastScanned: MaterialCardView
    private lateinit var textResultAvatar: TextView
    private lateinit var textResultStudentName: TextView
    private lateinit var textResultLrn: TextView
    private lateinit var textResultSyncBadge: TextView
    private lateinit var textResultStatusLabel: TextView
    private lateinit var textResultAdviser: TextView
    private lateinit var textTapToDismissHint: TextView

    private lateinit var buttonManualEntry: MaterialButton
    private lateinit var buttonViewList: MaterialButton

    /**
     * Stays null until bindCameraUseCases binds successfully, so toggleFlash does nothing while
     * the camera is not ready or binding failed.
     */
    private var camera: Camera? = null
    /**
     * Records the torch state last requested by this activity; it is not read back from the
     * camera. It only flips when the device reports a flash unit.
     */
    private var isTorchOn = false
    /**
     * Created in onCreate and shut down in onDestroy; it runs the analyzer. It is nullable so
     * bindCameraUseCases can create and store a replacement if it is missing.
     */
    private var cameraExecutor: ExecutorService? = null

    /**
     * Together with lastScannedTimestamp this forms the de-duplication key. The cards also fall
     * back to it as the displayed LRN when a response carries no student info.
     */
    private var lastScannedLrn: String? = null
    private var lastScannedTimestamp = 0L
    /**
     * Throttles visitor-pass alerts separately from LRN de-duplication, so a pass in view never
     * resets or blocks the LRN window.
     */
    private var lastVisitorAlertTimestamp = 0L
    /**
     * At most one pending card hide exists at a time, because every renderer and dismissCard
     * cancel it before acting.
     */
    private var autoDismissJob: Job? = null

    /**
     * ApiClient.apiService is read on each access instead of being cached in this activity.
     */
    internal val apiService: ApiService
        get() = ApiClient.apiService

    /**
     * Activity Result API to request Camera permission
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // Reached only when permission was not already granted in onCreate and the user grants
            // it in the system prompt.
            startCamera()
        } else {
            Toast.makeText(this, "Camera permission is required to scan student IDs.", Toast.LENGTH_LONG).show()
            // Denial closes the whole screen, so manual entry is not reachable without camera
            // permission.
            finish()
        }
    }

    /**
     * The order matters here. Both managers must exist before updateBadges reads today's scans,
     * and the views must be bound before listeners or badges touch them. The executor is also
     * created before startCamera can bind the analyzer to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_classroom_scanner)

        sessionManager = SessionManager(this)
        offlineSyncManager = ClassroomOfflineSyncManager(this)
        cameraExecutor = Executors.newSingleThreadExecutor()

        initViews()
        setupListeners()
        updateBadges()

        // When permission is already held, the launcher is skipped and the camera starts at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Binds every lateinit view once. All later methods assume these ids exist in
     * activity_classroom_scanner.
     */
    private fun initViews() {
        cameraPreviewView = findViewById(R.id.cameraPreviewView)
        buttonBack = findViewById(R.id.buttonBack)
        buttonFlash = findViewById(R.id.buttonFlash)

        textConnectionBadge = findViewById(R.id.textConnectionBadge)
        textScanCountBadge = findViewById(R.id.textScanCountBadge)
        btnSyncNow = findViewById(R.id.btnSyncNow)
        viewfinderFrame = findViewById(R.id.viewfinderFrame)

        cardLastScanned = findViewById(R.id.cardLastScanned)
        textResultAvatar = findViewById(R.id.textResultAvatar)
        textResultStudentName = findViewById(R.id.textResultStudentName)
        textResultLrn = findViewById(R.id.textResultLrn)
        textResultSyncBadge = findViewById(R.id.textResultSyncBadge)
        textResultStatusLabel = findViewById(R.id.textResultStatusLabel)
        textResultAdviser = findViewById(R.id.textResultAdviser)
        textTapToDismissHint = findViewById(R.id.textTapToDismissHint)

        buttonManualEntry = findViewById(R.id.buttonManualEntry)
        buttonViewList = findViewById(R.id.buttonViewList)
    }

    /**
     * Both the card and the camera preview dismiss the card on tap, so a tap anywhere on the live
     * view clears it early.
     */
    private fun setupListeners() {
        buttonBack.setOnClickListener { finish() }

        buttonFlash.setOnClickListener {
            toggleFlash()
        }

        buttonManualEntry.setOnClickListener {
            showManualLrnDialog(this) { lrn ->
                triggerScanFeedback()
                // Manual entry calls processAttendance directly, so it skips the 5-second
                // de-duplication window in handleScannedLrn. It is still the last LRN that the
                // card names and that the camera does not send again within the window.
                lastScannedLrn = lrn
                lastScannedTimestamp = System.currentTimeMillis()
                processAttendance(lrn)
            }
        }

        buttonViewList.setOnClickListener {
            showScannedListBottomSheet()
        }

        btnSyncNow.setOnClickListener {
            syncPendingScans()
        }

        cardLastScanned.setOnClickListener {
            dismissCard()
        }

        cameraPreviewView.setOnClickListener {
            dismissCard()
        }
    }

    /**
     * Toggles flashlight/torch of the camera sensor
     */
    private fun toggleFlash() {
        // The method returns silently before the camera is bound.
        val cam = camera ?: return
        if (cam.cameraInfo.hasFlashUnit()) {
            // The flag is flipped before enableTorch is requested, and the icon and tint follow
            // the flag rather than a confirmed torch state.
            isTorchOn = !isTorchOn
            cam.cameraControl.enableTorch(isTorchOn)
            if (isTorchOn) {
                buttonFlash.setImageResource(R.drawable.ic_flash_on)
                buttonFlash.setColorFilter(0xFFFBBF24.toInt()) // Accent Yellow
            } else {
                buttonFlash.setImageResource(R.drawable.ic_flash_off)
                buttonFlash.setColorFilter(Color.WHITE)
            }
        } else {
            // This path leaves isTorchOn unchanged, so the icon stays as it was.
            Toast.makeText(this, "No flashlight available on this device.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Setup CameraX Preview and ImageAnalysis for ML Kit Barcode detection
     */
    private fun startCamera() {
        // getInstance returns a future. The listener runs on the main executor, so binding and any
        // failure Toast happen on the UI thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener({
            try {
                val cameraProvider = cameraProviderFuture.get()
                bindCameraUseCases(cameraProvider)
            } catch (e: Exception) {
                // If the provider fails to load, camera stays null and no frames are analysed. The
                // flash button then does nothing.
                Toast.makeText(this, "Failed to initialize camera: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCameraUseCases(cameraProvider: ProcessCameraProvider) {
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(cameraPreviewView.surfaceProvider)

        // Initialize ML Kit barcode scanning client (detects all barcode formats, including Code 128 & QR)
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            .build()
        // The scanner client is created once per binding and shared by every frame this analyzer
        // receives.
        val barcodeScanner = BarcodeScanning.getClient(options)
        // The client closes itself when this activity is destroyed.
        lifecycle.addObserver(barcodeScanner)

        // With KEEP_ONLY_LATEST, frames that arrive while one is being analysed are dropped and
        // only the newest is kept. The next frame arrives only after processImageProxy closes the
        // current proxy.
        val imageAnalyzer = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

        // If cameraExecutor was null, a fresh executor is stored back into the field so onDestroy
        // still shuts it down.
        imageAnalyzer.setAnalyzer(cameraExecutor ?: Executors.newSingleThreadExecutor().also { cameraExecutor = it }) { imageProxy ->
            processImageProxy(barcodeScanner, imageProxy)
        }

        // Prioritize the back camera
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        try {
            // Unbinding first means a repeated call replaces earlier use cases instead of adding
            // to them.
            cameraProvider.unbindAll()
            // Binding to this activity's lifecycle lets CameraX stop and restart the camera with
            // it. The returned Camera is kept for torch control.
            camera = cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageAnalyzer
            )
        } catch (e: Exception) {
            // On a binding error, camera keeps whatever value it had before, which is null on the
            // first bind.
            Toast.makeText(this, "Camera binding error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs on the camera executor for each frame. Every branch must end in imageProxy.close(), or
     * ImageAnalysis stops delivering new frames.
     */
    @OptIn(ExperimentalGetImage::class)
    private fun processImageProxy(barcodeScanner: BarcodeScanner, imageProxy: ImageProxy) {
        // A proxy without a media image is closed at once without analysis.
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            // Passing rotationDegrees lets ML Kit read barcodes in frames taken in any device
            // orientation.
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            barcodeScanner.process(image)
                .addOnSuccessListener { barcodes ->
                    for (barcode in barcodes) {
                        // Barcodes with no raw value are skipped and the loop moves to the next
                        // one.
                        val rawValue = barcode.rawValue ?: continue
                        if (rawValue.isNotBlank()) {
                            val value = rawValue.trim()
                            // This check comes before LRN parsing, so a pass is never recorded
                            // even when extractLrn would accept it. For example, "vp-12345" would
                            // otherwise pass the compact-ID fallback.
                            if (value.startsWith("VISITOR|", ignoreCase = true) || value.startsWith("VP-", ignoreCase = true)) {
                                // A pass held in view alerts once in 5 seconds, not on every frame.
                                if (System.currentTimeMillis() - lastVisitorAlertTimestamp < 5000) break
                                // The throttle time is taken before the UI post, so frames
                                // arriving on the executor in the meantime are already throttled.
                                lastVisitorAlertTimestamp = System.currentTimeMillis()
                                // Reject Visitor Pass / Exit QR Code
                                runOnUiThread {
                                    triggerValidationAlert(
                                        alertTitle = "📋 VISITOR PASS DETECTED",
                                        message = "This QR code belongs to a Campus Visitor Pass. Please scan this at the Security Gate upon exit.",
                                        badge = "📋 Visitor Pass",
                                        statusLabel = "CAMPUS VISITOR PASS (SCAN AT GATE)",
                                        student = null,
                                        strokeColor = 0xFF0284C7.toInt(),
                                        textColor = 0xFF0369A1.toInt(),
                                        badgeBgColor = 0xFFE0F2FE.toInt(),
                                        avatarText = "📋"
                                    )
                                }
                                // Breaking here ends the frame, so a frame that shows both a pass
                                // and a student ID records nothing.
                                break
                            }

                            // Parse raw value (fallback to original if no LRN digits exist)
                            val extractedLrn = extractLrn(value)
                            // Only the first barcode in ML Kit's result order that yields an LRN
                            // is handled, and the rest of that frame is ignored.
                            if (!extractedLrn.isNullOrBlank()) {
                                handleScannedLrn(extractedLrn)
                                break
                            }
                        }
                    }
                }
                .addOnCompleteListener {
                    // The complete listener fires on both success and failure, so the proxy is
                    // released and the next frame can arrive.
                    imageProxy.close()
                }
        } else {
            imageProxy.close()
        }
    }

    /**
     * Drops a repeat of the same LRN within 5000 ms. Example: A at t=0 is accepted, A at t=3000 is
     * dropped, and A at t=5000 is accepted because 5000 is not < 5000. B at t=1000 replaces the
     * key, so A at t=2000 is accepted again.
     */
    private fun handleScannedLrn(lrn: String) {
        val currentTime = System.currentTimeMillis()
        // Strict de-duplication window (5 seconds) to avoid immediate repeat scans
        if (lrn == lastScannedLrn && (currentTime - lastScannedTimestamp) < 5000) {
            return
        }
        // The key is updated on the calling thread before the UI post, so the very next frame
        // already sees it.
        lastScannedLrn = lrn
        lastScannedTimestamp = currentTime

        runOnUiThread {
            // Cancelling the pending hide keeps the previous card from vanishing while the new
            // request is still in flight.
            autoDismissJob?.cancel()
            triggerScanFeedback()
            processAttendance(lrn)
        }
    }

    /**
     * Plays success tone and a quick vibration feedback when a valid code is detected
     */
    private fun triggerScanFeedback() {
        // A new ToneGenerator is made for each call and released 220 ms later. Any failure to
        // create or play the tone is swallowed, so the vibration and animation still run.
        try {
            val toneGen = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 90)
            toneGen.startTone(ToneGenerator.TONE_PROP_BEEP, 120)
            Handler(Looper.getMainLooper()).postDelayed({ toneGen.release() }, 120 + 100)
        } catch (e: Exception) {
        }

        try {
            // API 31 and higher go through VibratorManager's default vibrator. Older releases use
            // the deprecated Vibrator service with a 100 ms pulse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                vibratorManager?.defaultVibrator?.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                vibrator?.vibrate(100)
            }
        } catch (e: Exception) {
            // Silently ignore if permission or hardware fails
        }

        // Animate framing brackets for visual scanning confirmation
        viewfinderFrame.animate()
            .scaleX(1.05f)
            .scaleY(1.05f)
            .setDuration(120)
            .withEndAction {
                // The frame grows for 120 ms and then shrinks for 120 ms, a 240 ms pulse in total.
                viewfinderFrame.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120).start()
            }.start()
    }

    /**
     * Attendance API logging logic
     */
    private fun processAttendance(lrn: String) {
        // A blank fullname falls through to username. Only a null username falls through to "Class
        // Adviser", so a blank username is kept.
        val adviserName = sessionManager.fullname?.takeIf { it.isNotBlank() } ?: sessionManager.username ?: "Class Adviser"
        val schoolSource = sessionManager.schoolSource
        // This is null when both section and gradeSection are null or blank. The same value is
        // shown as "Your Advisory" on a mismatch.
        val section = sessionManager.section?.takeIf { it.isNotBlank() } ?: sessionManager.gradeSection?.takeIf { it.isNotBlank() }
        val role = sessionManager.role ?: "teacher"

        // Execute recording in Coroutine
        lifecycleScope.launch {
            val payloadDeviceInfo = "Classroom Scanner ($adviserName)"
            // The pair holds the parsed response and a flag telling whether the scan reached the
            // server live. The flag only affects the success card's sync badge.
            val (res, isLiveSynced) = offlineSyncManager.recordScan(
                apiService,
                lrn,
                // Pass "AUTO" as scan type so backend determines Time In vs Time Out
                "AUTO",
                adviserName,
                schoolSource,
                payloadDeviceInfo,
                section,
                role
            )

            // Look for error status responses (NO_TIME_IN, ALREADY_TIMED_IN, etc.)
            when (res.code) {
                "NO_TIME_IN" -> {
                    // Each recognised code shows its own styled alert and returns early. That
                    // skips displayScannedResult and updateBadges, so the scan count badge is not
                    // refreshed for these outcomes.
                    triggerValidationAlert(
                        alertTitle = "⚠️ CANNOT TIME OUT",
                        message = res.message ?: "Student has no recorded Time In today.",
                        badge = "❌ No Entry",
                        statusLabel = "🚫 REJECTED: TIME IN REQUIRED BEFORE TIME OUT",
                        student = res.student,
                        strokeColor = 0xFFDC2626.toInt(),
                        textColor = 0xFFB91C1C.toInt(),
                        badgeBgColor = 0xFFFEE2E2.toInt(),
                        avatarText = "⚠️"
                    )
                    return@launch
                }
                "ALREADY_TIMED_IN" -> {
                    triggerValidationAlert(
                        alertTitle = "ℹ️ ALREADY TIMED IN",
                        message = res.message ?: "Student already timed in today.",
                        badge = "ℹ️ Recorded",
                        statusLabel = "✅ TIME IN ALREADY LOGGED (NO OVERWRITE)",
                        student = res.student,
                        strokeColor = 0xFF0284C7.toInt(),
                        textColor = 0xFF0369A1.toInt(),
                        badgeBgColor = 0xFFE0F2FE.toInt(),
                        avatarText = "👨‍🎓"
                    )
                    return@launch
                }
                "ALREADY_TIMED_OUT" -> {
                    triggerValidationAlert(
                        alertTitle = "ℹ️ ATTENDANCE COMPLETED",
                        message = res.message ?: "Student has already completed Time In and Time Out today.",
                        badge = "ℹ️ Completed",
                        statusLabel = "🏃 ATTENDANCE COMPLETE (NO OVERWRITE)",
                        student = res.student,
                        strokeColor = 0xFFF59E0B.toInt(),
                        textColor = 0xFFB45309.toInt(),
                        badgeBgColor = 0xFFFEF3C7.toInt(),
                        avatarText = "🏃"
                    )
                    return@launch
                }
                "COOLDOWN_ACTIVE" -> {
                    triggerValidationAlert(
                        alertTitle = "⏳ SCAN COOLDOWN ACTIVE",
                        message = res.message ?: "Please wait before timing out.",
                        badge = "⏳ Cooldown",
                        statusLabel = "⏳ PLEASE WAIT (1-MIN COOLDOWN AFTER TIME IN)",
                        student = res.student,
                        strokeColor = 0xFFD97706.toInt(),
                        textColor = 0xFFB45309.toInt(),
                        badgeBgColor = 0xFFFEF3C7.toInt(),
                        avatarText = "⏳"
                    )
                    return@launch
                }
                "SECTION_MISMATCH" -> {
                    // Adviser scanned a student from a different section
                    triggerSectionMismatchWarning(res, section)
                    // The section passed here is the one computed above from the session, not one
                    // taken from the response.
                    return@launch
                }
            }

            // "offline" counts as success because the scan was stored locally. Any other status,
            // including null, shows the generic error card, for example status "error" with
            // message null showing "ERROR RECORDING SCAN".
            if (res.status != "success" && res.status != "offline") {
                triggerValidationAlert(
                    alertTitle = "⚠️ SCAN NOT LOGGED",
                    message = res.message ?: "Failed to process scan.",
                    badge = "❌ Error",
                    statusLabel = "⚠️ ${res.message ?: "ERROR RECORDING SCAN"}",
                    student = res.student,
                    strokeColor = 0xFFDC2626.toInt(),
                    textColor = 0xFFB91C1C.toInt(),
                    badgeBgColor = 0xFFFEE2E2.toInt(),
                    avatarText = "⚠️"
                )
                return@launch
            }

            // isLiveSynced selects between the "Live Synced" and "Saved Offline" badges.
            displayScannedResult(res, isLiveSynced)
            // Badges are refreshed only after a stored scan, so the count and sync button include
            // this one.
            updateBadges()
        }
    }

    /**
     * Shared renderer for visitor passes and rejected responses. It plays a 350 ms NACK tone and a
     * two-pulse vibration, pulses the frame, styles the card with the given colours, and hides it
     * after 1500 ms.
     */
    private fun triggerValidationAlert(
        alertTitle: String,
        message: String,
        badge: String,
        statusLabel: String,
        student: ClassroomScanStudentInfo?,
        strokeColor: Int,
        textColor: Int,
        badgeBgColor: Int,
        avatarText: String
    ) {
        try {
            val toneGen = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100)
            toneGen.startTone(ToneGenerator.TONE_PROP_NACK, 350)
            Handler(Looper.getMainLooper()).postDelayed({ toneGen.release() }, 350 + 100)
        } catch (e: Exception) {}

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                // The waveform is timing pairs: 0 ms delay, 150 ms on, 100 ms off, 200 ms on. The
                // -1 means it does not repeat.
                vibratorManager?.defaultVibrator?.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 150, 100, 200), -1))
            } else {
                @Suppress("DEPRECATION")
                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                vibrator?.vibrate(longArrayOf(0, 150, 100, 200), -1)
            }
        } catch (e: Exception) {}

        viewfinderFrame.animate()
            .scaleX(1.08f)
            .scaleY(1.08f)
            .setDuration(150)
            .withEndAction {
                viewfinderFrame.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start()
            }.start()

        autoDismissJob?.cancel()
        // The card starts transparent and 24 px low, then fades and slides into place over 200 ms.
        // This happens on every render, even if the card is already showing.
        cardLastScanned.visibility = View.VISIBLE
        cardLastScanned.alpha = 0f
        cardLastScanned.translationY = 24f
        cardLastScanned.setStrokeColor(strokeColor)
        cardLastScanned.animate().alpha(1.0f).translationY(0f).setDuration(200).start()

        // Without student info, the card falls back to lastScannedLrn, the last camera scan or
        // manual entry.
        val studentName = student?.fullname ?: "Student ($lastScannedLrn)"
        // With no student record, the second line reads "LRN: <last LRN> • Student Record".
        val gradeSection = student?.section ?: "Student Record"

        textResultStudentName.text = studentName
        textResultStudentName.setTextColor(textColor)
        textResultLrn.text = "LRN: ${student?.lrn ?: lastScannedLrn} • $gradeSection"
        textResultAdviser.text = message
        textResultStatusLabel.text = statusLabel
        textResultStatusLabel.setTextColor(textColor)

        textResultAvatar.text = avatarText
        textResultAvatar.backgroundTintList = ColorStateList.valueOf(badgeBgColor)

        textResultSyncBadge.text = badge
        textResultSyncBadge.setTextColor(textColor)
        textResultSyncBadge.backgroundTintList = ColorStateList.valueOf(badgeBgColor)

        // Any earlier hide job is replaced, so only this 1500 ms timer decides when the alert
        // disappears.
        scheduleCardAutoDismiss(1500L)
    }

    /**
     * Triggered when an adviser scans a student who doesn't belong to their
     * advisory class. Sounds an urgent warning alarm.
     */
    private fun triggerSectionMismatchWarning(
        res: ClassroomScanResponse,
        mySection: String?
    ) {
        // Warning tone
        try {
            // The NACK tone here lasts 450 ms, longer than the 350 ms validation alert, and the
            // generator is released 100 ms after it ends.
            val toneGen = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100)
            toneGen.startTone(ToneGenerator.TONE_PROP_NACK, 450)
            Handler(Looper.getMainLooper()).postDelayed({ toneGen.release() }, 450 + 100)
        } catch (e: Exception) {}

        // Double-pulse vibration warning
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                vibratorManager?.defaultVibrator?.vibrate(
                    VibrationEffect.createWaveform(longArrayOf(0, 200, 100, 300), -1)
                )
            } else {
                @Suppress("DEPRECATION")
                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                // This double pulse runs 200 ms on, 100 ms off, then 300 ms on, stronger than the
                // validation alert's 150/100/200 pattern.
                vibrator?.vibrate(longArrayOf(0, 200, 100, 300), -1)
            }
        } catch (e: Exception) {}

        // Punch the viewfinder frame
        viewfinderFrame.animate()
            .scaleX(1.08f).scaleY(1.08f).setDuration(150)
            .withEndAction {
                viewfinderFrame.animate().scaleX(1f).scaleY(1f).setDuration(150).start()
            }.start()

        // Show the mismatch card with red warning styling
        autoDismissJob?.cancel()
        cardLastScanned.visibility     = View.VISIBLE
        cardLastScanned.alpha          = 0f
        cardLastScanned.translationY   = 24f
        cardLastScanned.setStrokeColor(0xFFDC2626.toInt())   // Red border
        cardLastScanned.animate().alpha(1f).translationY(0f).setDuration(200).start()

        // The student's section and adviser come from the response. Fixed wording is used when
        // either is missing.
        val studentInfo   = res.student
        val studentName   = studentInfo?.fullname ?: "Student ($lastScannedLrn)"
        val otherSection  = studentInfo?.section ?: "Other Section"
        val otherAdviser  = studentInfo?.adviserName ?: "Another Adviser"

        textResultStudentName.text = "⚠️ $studentName"
        textResultStudentName.setTextColor(0xFFDC2626.toInt())
        textResultLrn.text         = "Enrolled in: $otherSection (Adviser: $otherAdviser)"
        // When mySection is null, "Advisory Class" is shown instead.
        textResultAdviser.text     = "Your Advisory: ${mySection ?: "Advisory Class"}"
        textResultStatusLabel.text = "🚫 SECTION MISMATCH — NOT IN YOUR ADVISORY CLASS"
        textResultStatusLabel.setTextColor(0xFFB91C1C.toInt())

        textResultAvatar.text      = "⚠️"
        textResultAvatar.backgroundTintList = ColorStateList.valueOf(0xFFFEE2E2.toInt())
        textResultSyncBadge.text   = "❌ Blocked"
        textResultSyncBadge.setTextColor(0xFFB91C1C.toInt())
        textResultSyncBadge.backgroundTintList = ColorStateList.valueOf(0xFFFEE2E2.toInt())

        // The mismatch card stays 2000 ms, longer than the 1500 ms validation alert.
        scheduleCardAutoDismiss(2000L)
    }

    /**
     * Replaces any pending hide with a new lifecycleScope coroutine that runs
     * dismissCardAfterDelay with the given delay. Being in lifecycleScope, it is cancelled with
     * the activity.
     */
    private fun scheduleCardAutoDismiss(delayMs: Long = 1500L) {
        autoDismissJob?.cancel()
        autoDismissJob = lifecycleScope.launch {
            dismissCardAfterDelay(delayMs)
        }
    }

    /**
     * Renders a recorded scan. Name and LRN fall back to lastScannedLrn, and empty section or
     * adviser parts are left out. The result is then styled as Time In or Time Out and given a
     * sync badge.
     */
    private fun displayScannedResult(
        res: ClassroomScanResponse,
        isLiveSynced: Boolean
    ) {
        autoDismissJob?.cancel()
        cardLastScanned.visibility = View.VISIBLE
        cardLastScanned.alpha = 0f
        cardLastScanned.translationY = 24f
        cardLastScanned.animate().alpha(1.0f).translationY(0f).setDuration(200).start()

        val studentInfo = res.student
        val name = studentInfo?.fullname ?: "Student ($lastScannedLrn)"
        val lrn = studentInfo?.lrn ?: lastScannedLrn
        val section = studentInfo?.section
        // Example: with section "Grade 7-A" the line reads "LRN: 123456789012 • Grade 7-A". A null
        // or blank section leaves just "LRN: 123456789012".
        val sectionText = if (!section.isNullOrBlank()) " • $section" else ""
        val adviser = studentInfo?.adviserName
        val adviserText = if (!adviser.isNullOrBlank()) "Adviser: $adviser" else "Classroom Scan"

        textResultStudentName.text = name
        // The name colour is reset on every success, because the alert renderers recolour this
        // same view.
        textResultStudentName.setTextColor(0xFF0F172A.toInt())
        textResultLrn.text = "LRN: $lrn$sectionText"
        textResultAdviser.text = adviserText

        // Determine toggle state from backend response
        val actionType = res.scanType
        // Server time is preferred. Without it, the device clock is formatted in 12-hour form,
        // such as "02:05 PM".
        val timeLabel = res.timeRecorded ?: SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date())

        // Only the exact value "TIME_OUT" gets Time Out styling. Any other scanType, including
        // null, is shown as Time In.
        if (actionType == "TIME_OUT") {
            textResultStatusLabel.text = "🏃 TIME OUT LOGGED ($timeLabel)"
            textResultStatusLabel.setTextColor(0xFFC2410C.toInt()) // Deep Orange

            textResultAvatar.text = "🏃"
            textResultAvatar.backgroundTintList = ColorStateList.valueOf(0xFFFFEDD5.toInt())
            cardLastScanned.setStrokeColor(0xFFF59E0B.toInt()) // Amber stroke for Time Out
        } else {
            textResultStatusLabel.text = "✅ TIME IN LOGGED ($timeLabel)"
            textResultStatusLabel.setTextColor(0xFF166534.toInt()) // Green

            textResultAvatar.text = "👨‍🎓"
            textResultAvatar.backgroundTintList = ColorStateList.valueOf(0xFFDCFCE7.toInt())
            cardLastScanned.setStrokeColor(0xFF10B981.toInt()) // Green stroke for Time In
        }

        if (isLiveSynced) {
            textResultSyncBadge.text = "🟢 Live Synced"
            textResultSyncBadge.setTextColor(0xFF166534.toInt())
            textResultSyncBadge.backgroundTintList = ColorStateList.valueOf(0xFFDCFCE7.toInt())
        } else {
            textResultSyncBadge.text = "🟡 Saved Offline"
            textResultSyncBadge.setTextColor(0xFF92400E.toInt())
            textResultSyncBadge.backgroundTintList = ColorStateList.valueOf(0xFFFEF3C7.toInt()) // Light amber
        }

        // Schedule auto-dismiss after 2.5 seconds
        scheduleCardAutoDismiss(2500L)
    }

    /**
     * Hides the card and clears lastScannedLrn once its 5000 ms window has passed. Example: a scan
     * at t=0 dismissed at t=2000 keeps the LRN, because the check at about t=2150 is under 5000. A
     * dismiss at t=6000 clears it.
     */
    internal fun dismissCard() {
        // A tap cancels the pending auto-hide, so the two hide paths do not run together.
        autoDismissJob?.cancel()
        if (cardLastScanned.visibility == View.VISIBLE) {
            cardLastScanned.animate()
                .alpha(0f)
                .translationY(24f)
                .setDuration(150)
                .withEndAction {
                    // After hiding, alpha and translation are restored and the last LRN is
                    // cleared once its 5-second de-duplication window is over. A card that is
                    // already hidden does the same at once in the else branch.
                    cardLastScanned.visibility = View.GONE
                    cardLastScanned.translationY = 0f
                    cardLastScanned.alpha = 1.0f
                    if (System.currentTimeMillis() - lastScannedTimestamp >= 5000) lastScannedLrn = null
                }.start()
        } else {
            if (System.currentTimeMillis() - lastScannedTimestamp >= 5000) lastScannedLrn = null
        }
    }

    /**
     * Disables the toolbar sync button and shows "Syncing..." while syncPendingBatch runs.
     * updateBadges then replaces that label or hides the button.
     */
    private fun syncPendingScans() {
        val adviserName = sessionManager.fullname?.takeIf { it.isNotBlank() } ?: sessionManager.username ?: "Class Adviser"
        val schoolSource = sessionManager.schoolSource

        btnSyncNow.isEnabled = false
        btnSyncNow.text = "Syncing..."

        lifecycleScope.launch {
            // The result is a Result whose success value is the number of scans synced, shown in
            // the Toast.
            val res = offlineSyncManager.syncPendingBatch(apiService, adviserName, schoolSource)
            // The button is re-enabled and the badges refreshed before either Toast, whatever the
            // outcome.
            btnSyncNow.isEnabled = true
            updateBadges()

            res.onSuccess { synced ->
                Toast.makeText(
                    this@ClassroomScannerActivity,
                    "✅ Successfully synced $synced offline scans to server!",
                    Toast.LENGTH_LONG
                ).show()
            }.onFailure { error ->
                Toast.makeText(
                    this@ClassroomScannerActivity,
                    "⚠️ Sync issue: ${error.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Display list of today's scanned records in a slide-up bottom sheet
     */
    private fun showScannedListBottomSheet() {
        // A new sheet, adapter and layout are created each time the list is opened. None of them
        // are kept after the dialog closes.
        val dialog = BottomSheetDialog(this)
        val sheetView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_scanned_list, null)
        dialog.setContentView(sheetView)

        val textSubtitle = sheetView.findViewById<TextView>(R.id.textSheetSubtitle)
        val btnSheetSync = sheetView.findViewById<MaterialButton>(R.id.btnSheetSync)
        val textEmptyList = sheetView.findViewById<TextView>(R.id.textEmptyList)
        val recyclerList = sheetView.findViewById<RecyclerView>(R.id.recyclerScannedList)
        val btnClose = sheetView.findViewById<MaterialButton>(R.id.btnSheetClose)

        recyclerList.layoutManager = LinearLayoutManager(this)
        val listAdapter = ClassroomScannedListAdapter()
        recyclerList.adapter = listAdapter

        // The sheet is filled from getTodayScans before it is shown, so it opens with current
        // counts.
        refreshSheetData(textSubtitle, textEmptyList, recyclerList, listAdapter, btnSheetSync)

        btnSheetSync.setOnClickListener {
            val adviserName = sessionManager.fullname?.takeIf { it.isNotBlank() } ?: sessionManager.username ?: "Class Adviser"
            val schoolSource = sessionManager.schoolSource
            btnSheetSync.isEnabled = false
            btnSheetSync.text = "Syncing..."

            // The sheet's own sync runs in lifecycleScope and hands every sheet view to
            // syncScannedRecords, so that code can refresh them.
            lifecycleScope.launch {
                syncScannedRecords(adviserName, schoolSource, btnSheetSync, textSubtitle, textEmptyList, recyclerList, listAdapter)
            }
        }

        // Closing the sheet does not cancel a sync already launched from it.
        btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Example: 5 scans today with 2 unsynced show "Total Today: 5 • Pending Offline: 2" and "🔄
     * Sync (2)". With no scans the list is hidden and the adapter is not updated.
     */
    internal fun refreshSheetData(
        textSubtitle: TextView,
        textEmpty: TextView,
        recycler: RecyclerView,
        adapter: ClassroomScannedListAdapter,
        btnSync: MaterialButton
    ) {
        // Counts are recomputed from a fresh getTodayScans call on each refresh.
        val scans = offlineSyncManager.getTodayScans()
        val unsyncedCount = scans.count { !it.isSynced }

        textSubtitle.text = "Total Today: ${scans.size} • Pending Offline: $unsyncedCount"
        if (scans.isEmpty()) {
            textEmpty.visibility = View.VISIBLE
            recycler.visibility = View.GONE
        } else {
            textEmpty.visibility = View.GONE
            recycler.visibility = View.VISIBLE
            adapter.updateData(scans)
        }

        if (unsyncedCount > 0) {
            btnSync.visibility = View.VISIBLE
            btnSync.text = "🔄 Sync ($unsyncedCount)"
        } else {
            btnSync.visibility = View.GONE
        }
    }

    /**
     * Uses the same counts as refreshSheetData. It also restores btnSyncNow's label after
     * "Syncing...", or hides the button when nothing is pending.
     */
    internal fun updateBadges() {
        val scans = offlineSyncManager.getTodayScans()
        val unsyncedCount = scans.count { !it.isSynced }

        // Scanned Count Badge
        textScanCountBadge.text = "Scanned: ${scans.size}"

        // Connection status badge
        if (offlineSyncManager.isOnline()) {
            // The online state is read at call time only. It is refreshed on create, on resume,
            // after a stored scan and after a sync, not continuously.
            textConnectionBadge.text = "🟢 Online"
            textConnectionBadge.backgroundTintList = ColorStateList.valueOf(0x8010B981.toInt())
        } else {
            textConnectionBadge.text = "🟠 Offline Mode"
            textConnectionBadge.backgroundTintList = ColorStateList.valueOf(0x80F59E0B.toInt())
        }

        // Sync button
        if (unsyncedCount > 0) {
            btnSyncNow.visibility = View.VISIBLE
            btnSyncNow.text = "🔄 Sync ($unsyncedCount)"
        } else {
            btnSyncNow.visibility = View.GONE
        }
    }

    /**
     * Refreshes the counts and connection state whenever the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        updateBadges()
    }

    /**
     * Cancels the pending card hide and stops the analyzer's executor. The barcode client is
     * closed through the lifecycle observer added in bindCameraUseCases.
     */
    override fun onDestroy() {
        super.onDestroy()
        autoDismissJob?.cancel()
        cameraExecutor?.shutdown()
    }

    /**
     * These helpers use no instance fields. showManualLrnDialog is given the Activity it needs as
     * a parameter.
     */
    companion object {
        /**
         * Parses the barcode data. If it contains a 10-14 digit LRN, extract it.
         * If it's a school ID QR JSON string, extract the LRN field.
         */
        internal fun extractLrn(raw: String): String? {
            // Tries three rules in order and returns the first that applies: a bare 10–14 digit
            // run, then a quoted "lrn" field, then a compact token. Otherwise it returns null.
            val cleaned = raw.trim()

            // Check if it matches a 10-14 digit number directly
            val lrnDigitsRegex = Regex("\\b\\d{10,14}\\b")
            // The word boundaries require the run to stand alone. "ID:123456789012|X" yields
            // "123456789012", while "A123456789012" and any run of 15 or more digits do not match.
            val match = lrnDigitsRegex.find(cleaned)
            if (match != null) {
                return match.value
            }

            // Parse as JSON or text containing "lrn":"X"
            val lrnFieldRegex = Regex("\"lrn\"\\s*:\\s*\"(\\d+)\"")
            // This only adds cases the first rule missed, such as "lrn":"12345", because a 10–14
            // digit value in quotes already matched above. The key is matched case-sensitively.
            val lrnMatch = lrnFieldRegex.find(cleaned)
            if (lrnMatch != null && lrnMatch.groupValues.size > 1) {
                return lrnMatch.groupValues[1]
            }

            // Fallback: return cleaned raw string if it looks like a compact ID without spaces or line breaks
            if (cleaned.length in 5..20 && !cleaned.contains(" ") && !cleaned.contains("\n")) {
                // Example: "STU-00123" has 9 characters and no space or newline, so it is returned
                // as-is. "AB12", with only 4 characters, is not.
                return cleaned
            }

            // On null, processImageProxy moves on to the next barcode in the same frame.
            return null
        }

        /**
         * Dialog to manually enter LRN string fallback; a non-empty entry goes to onLrn
         */
        internal fun showManualLrnDialog(activity: Activity, onLrn: (String) -> Unit) {
            // The input uses a numeric keyboard. The entered text is trimmed but not passed
            // through extractLrn, so any non-empty entry is used as the LRN.
            val inputEdit = EditText(activity).apply {
                hint = "Enter 12-digit LRN (e.g. 123456789012)"
                inputType = InputType.TYPE_CLASS_NUMBER
                // These padding values are raw pixels, not dp.
                setPadding(40, 30, 40, 30)
            }

            AlertDialog.Builder(activity)
                .setTitle("Manual LRN Entry")
                .setMessage("Input the student's Learner Reference Number if the barcode is damaged or unreadable.")
                .setView(inputEdit)
                .setPositiveButton("Record Attendance") { _, _ ->
                    val lrn = inputEdit.text.toString().trim()
                    // An empty entry only shows a Toast, and onLrn is not called.
                    if (lrn.isNotEmpty()) {
                        onLrn(lrn)
                    } else {
                        Toast.makeText(activity, "Please enter a valid LRN.", Toast.LENGTH_SHORT).show()
                    }
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }
}
