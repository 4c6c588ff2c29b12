/*
 * Runs the gate guard's screen. A CameraX preview feeds frames to an ML Kit barcode analyzer, and
 * each decoded value goes through handleScannedCode. That method drops repeats within five
 * seconds, then either times a visitor out or records a student scan through
 * ClassroomOfflineSyncManager, and the result appears on a colour-coded card that is
 * auto-dismissed. The spinner's gate choice is kept in selectedGateLocation and used for scans,
 * telemetry reloads and the pass form. Visitor passes are issued from a dialog whose photo result
 * is written through issueForm and pendingCapturedPhotoBase64, then shown as a card to print or
 * share.
 */
package com.example

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ScrollView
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
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.example.api.ApiClient
import com.example.api.ApiService
import com.example.databinding.ActivityGuardDashboardBinding
import com.example.databinding.DialogActiveVisitorsListBinding
import com.example.databinding.DialogIssueVisitorPassBinding
import com.example.databinding.DialogVisitorPassCardBinding
import com.example.models.ClassroomScanResponse
import com.example.models.VisitorPassResponse
import com.example.utils.ClassroomOfflineSyncManager
import com.example.utils.SessionManager
import com.example.utils.ThermalPrinterHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The gate guard's dashboard: the gate's telemetry and recent scans, visitor passes and their
 * printing, and the visitors still inside.
 */
class GuardDashboardActivity : AppCompatActivity() {
    private lateinit var binding: ActivityGuardDashboardBinding
    lateinit var sessionManager: SessionManager

    /**
     * Read from ApiClient on every access rather than cached in the activity.
     */
    val apiService: ApiService
        get() = ApiClient.apiService

    /** The gate this guard serves; scans, passes and counts are per gate. */
    var selectedGateLocation: String = GATE_LOCATIONS[0]

    /** The visitor's snapshot for the pass being issued, Base64 JPEG; null when none was taken. */
    var pendingCapturedPhotoBase64: String? = null

    /**
     * Exposes the binding's view to code outside the activity; because binding is lateinit,
     * reading this before onCreate inflates it throws.
     */
    val btnGuardActiveVisitors: MaterialButton
        get() = binding.btnGuardActiveVisitors

    val cardGuardActiveResult: MaterialCardView
        get() = binding.cardGuardActiveResult

    /**
     * Created with the activity, attached to the recycler in onCreate, and refilled by
     * fetchGuardTelemetry.
     */
    private val recentScanAdapter = GuardRecentScanAdapter()

    private lateinit var offlineSyncManager: ClassroomOfflineSyncManager
    private var camera: Camera? = null
    /**
     * Tracks the torch state locally; the camera is never queried for it, so the icon and this
     * flag change together in toggleFlash.
     */
    private var isTorchOn = false
    private var cameraExecutor: ExecutorService? = null
    /**
     * Together with lastScannedTimestamp, this is handleScannedCode's memory of the last accepted
     * value, used to drop quick repeats.
     */
    private var lastScannedValue: String? = null
    private var lastScannedTimestamp = 0L
    /**
     * The pending dismissal of the result card; each new result and onDestroy cancel it, so an old
     * timer cannot hide a newer card.
     */
    private var autoDismissJob: Job? = null

    /** The open visitor pass form, while it is shown; the photo snapshot result fills it. */
    private var issueForm: DialogIssueVisitorPassBinding? = null

    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            startCamera()
        } else {
            // The dashboard stays usable without the camera: manual entry and visitor passes.
            Toast.makeText(this, "Camera permission is required to scan student IDs.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The grant result is ignored and the picker opens either way.
     */
    private val bluetoothPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { _ ->
        // Without the permission the picker lists no devices and offers the Bluetooth settings.
        ThermalPrinterHelper.showPrinterPickerDialog(this, sessionManager)
    }

    /**
     * TakePicturePreview hands back a small in-memory bitmap, or null when the capture is
     * cancelled.
     */
    private val visitorPhotoLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        val form = issueForm
        // A dismissed form has already cleared issueForm, so a late photo result is dropped
        // instead of being written into a closed dialog.
        if (bitmap == null || form == null) return@registerForActivityResult
        val outStream = ByteArrayOutputStream()
        // JPEG at quality 70, then Base64 with NO_WRAP so the string holds no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream)
        pendingCapturedPhotoBase64 = Base64.encodeToString(outStream.toByteArray(), Base64.NO_WRAP)
        form.imgVisitorSnapshot.setImageBitmap(bitmap)
        form.framePhotoThumbnail.visibility = View.VISIBLE
        form.textPhotoStatus.text = "📸 Photo captured"
    }

    companion object {
        /**
         * Spinner positions index into this array, and index 0 is the default gate before any
         * selection.
         */
        private val GATE_LOCATIONS = arrayOf("Gate 1 (Main Entrance)", "Gate 2 (Back Gate)")
    }

    /**
     * Order matters: binding must be inflated before any view is touched, and sessionManager must
     * be set before the name, telemetry or any click reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGuardDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sessionManager = SessionManager(this)

        binding.textGuardOfficerName.text = sessionManager.fullname?.ifEmpty { null } ?: "Guard on Duty"
        binding.recyclerGuardRecentScans.layoutManager = LinearLayoutManager(this)
        binding.recyclerGuardRecentScans.adapter = recentScanAdapter

        binding.spinnerGateLocation.adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, GATE_LOCATIONS)
        binding.spinnerGateLocation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each selection updates the station label and reloads the counts for the newly
                // chosen gate.
                selectedGateLocation = GATE_LOCATIONS[position]
                binding.textGuardStation.text = selectedGateLocation
                fetchGuardTelemetry()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.textGuardStation.text = selectedGateLocation
        fetchGuardTelemetry()

        // Created before the camera starts and before any click can reach processGateScan, which
        // depends on it.
        offlineSyncManager = ClassroomOfflineSyncManager(this)
        // A single thread runs the image analyzer, so frames are analyzed one at a time; onDestroy
        // shuts it down.
        cameraExecutor = Executors.newSingleThreadExecutor()
        binding.buttonGuardFlash.setOnClickListener { toggleFlash() }
        // Manual entry passes the LRN straight to processGateScan, so it skips the five-second
        // de-duplication and the visitor-pass prefix check in handleScannedCode.
        binding.btnGuardManualEntry.setOnClickListener { ClassroomScannerActivity.showManualLrnDialog(this) { processGateScan(it) } }
        binding.btnGuardVisitorEntry.setOnClickListener { showIssueVisitorPassDialog() }
        binding.btnGuardActiveVisitors.setOnClickListener { showActiveVisitorsDialog() }
        // Opening the picker needs BLUETOOTH_CONNECT; without it, the permission request runs
        // first and its result opens the picker.
        binding.buttonGuardPrinter.setOnClickListener {
            if (ThermalPrinterHelper.hasBluetoothPermission(this)) {
                ThermalPrinterHelper.showPrinterPickerDialog(this, sessionManager)
            } else {
                bluetoothPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }
        binding.buttonGuardLogout.setOnClickListener { logout() }

        // The camera starts now when permission is already held, or later from
        // cameraPermissionLauncher once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun toggleFlash() {
        // Does nothing until the camera is bound.
        val cam = camera ?: return
        // On a device without a flash unit the torch state is left unchanged and only a toast
        // appears.
        if (cam.cameraInfo.hasFlashUnit()) {
            isTorchOn = !isTorchOn
            cam.cameraControl.enableTorch(isTorchOn)
            if (isTorchOn) {
                binding.buttonGuardFlash.setImageResource(R.drawable.ic_flash_on)
                binding.buttonGuardFlash.setColorFilter(0xFFFBBF24.toInt())
            } else {
                binding.buttonGuardFlash.setImageResource(R.drawable.ic_flash_off)
                binding.buttonGuardFlash.setColorFilter(Color.WHITE)
            }
        } else {
            Toast.makeText(this, "No flashlight available on this device.", Toast.LENGTH_SHORT).show()
        }
    }

    /** CameraX preview on guardCameraPreview with an ML Kit barcode analyzer, as in the classroom scanner. */
    private fun startCamera() {
        // The provider arrives as a future; the listener runs on the main executor, so the binding
        // and the toasts happen on the UI thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            try {
                bindCameraUseCases(cameraProviderFuture.get())
            } catch (e: Exception) {
                Toast.makeText(this, "Failed to initialize camera: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCameraUseCases(cameraProvider: ProcessCameraProvider) {
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.guardCameraPreview.surfaceProvider)

        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            .build()
        val barcodeScanner = BarcodeScanning.getClient(options)
        // The client closes itself when this activity is destroyed.
        lifecycle.addObserver(barcodeScanner)

        // With KEEP_ONLY_LATEST, frames that arrive while one is being analyzed are dropped and
        // only the newest waits.
        val imageAnalyzer = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        // Falls back to a fresh single-thread executor, stored for onDestroy, if none exists yet.
        imageAnalyzer.setAnalyzer(cameraExecutor ?: Executors.newSingleThreadExecutor().also { cameraExecutor = it }) { imageProxy ->
            processImageProxy(barcodeScanner, imageProxy)
        }

        try {
            // Clears any use cases bound earlier so this binding starts from a clean provider.
            cameraProvider.unbindAll()
            // The returned Camera is kept for toggleFlash; it stays null if binding throws.
            camera = cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalyzer)
        } catch (e: Exception) {
            Toast.makeText(this, "Camera binding error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    @OptIn(ExperimentalGetImage::class)
    private fun processImageProxy(barcodeScanner: BarcodeScanner, imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            // The frame's rotation is passed along so ML Kit reads the code upright.
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            barcodeScanner.process(image)
                .addOnSuccessListener { barcodes ->
                    // The first non-blank code of the frame is the one handled.
                    val rawValue = barcodes.firstNotNullOfOrNull { it.rawValue?.takeIf { v -> v.isNotBlank() } }
                    // handleScannedCode changes fields and views, so it is posted to the UI
                    // thread.
                    if (rawValue != null) runOnUiThread { handleScannedCode(rawValue) }
                }
                .addOnCompleteListener { imageProxy.close() }
        } else {
            // A frame without an image is closed too, or analysis would stall on it.
            imageProxy.close()
        }
    }

    /**
     * A decoded code at the gate: a visitor pass QR (VISITOR|… or VP-…) times that visitor out;
     * anything else is read as a student's LRN and recorded as a gate scan.
     */
    internal fun handleScannedCode(rawValue: String) {
        // The value is trimmed before the comparison, so values differing only in surrounding
        // whitespace count as the same code.
        val value = rawValue.trim()
        val currentTime = System.currentTimeMillis()
        // The same 5-second de-duplication window as the classroom scanner.
        if (value == lastScannedValue && (currentTime - lastScannedTimestamp) < 5000) return
        // The value is remembered before it is classified, so repeated unreadable codes are also
        // suppressed for five seconds.
        lastScannedValue = value
        lastScannedTimestamp = currentTime

        // The prefix match ignores case; visitors are timed out by QR payload alone, with an empty
        // pass id and an empty completion callback.
        if (value.startsWith("VISITOR|", ignoreCase = true) || value.startsWith("VP-", ignoreCase = true)) {
            processVisitorExit("", qrPayload = value) {}
            return
        }
        // Values from which no LRN can be extracted are ignored without any message.
        val lrn = ClassroomScannerActivity.extractLrn(value) ?: return
        processGateScan(lrn)
    }

    /** Records a student's gate scan through the classroom scanner's recording, as this guard at the selected gate. */
    private fun processGateScan(lrn: String) {
        // The name falls back from a non-blank full name, to the username, to "Gate Guard"; the
        // same name is also used in the scanner label.
        val guardName = sessionManager.fullname?.takeIf { it.isNotBlank() } ?: sessionManager.username ?: "Gate Guard"
        val role = sessionManager.role ?: "guard"
        lifecycleScope.launch {
            // The second element of the returned pair is not used here; only the response drives
            // the card.
            val (res, _) = offlineSyncManager.recordScan(
                apiService,
                lrn,
                "AUTO",
                guardName,
                sessionManager.schoolSource,
                "Gate Scanner ($guardName)",
                null,
                role,
                selectedGateLocation
            )
            // The activity may have finished while recordScan was suspended, so no views are
            // touched after that.
            if (isFinishing || isDestroyed) return@launch
            showGateScanResult(res, lrn)
            fetchGuardTelemetry()
        }
    }

    private fun showGateScanResult(res: ClassroomScanResponse, lrn: String) {
        // A scan saved offline counts as accepted, so it also gets the green or orange card and
        // the success feedback.
        val accepted = res.status == "success" || res.status == "offline"
        val student = res.student
        val card = binding.cardGuardActiveResult

        autoDismissJob?.cancel()
        card.animate().cancel()
        // scheduleCardAutoDismiss leaves alpha at 0, so it is restored for each result.
        card.alpha = 1f
        card.visibility = View.VISIBLE

        binding.textActiveStudentName.text = student?.fullname ?: "Student ($lrn)"
        binding.textActiveStudentLrn.text = "LRN: ${student?.lrn ?: lrn}"
        // Grade and section are joined with " - ", skipping nulls; when both are missing the line
        // is empty.
        binding.textActiveStudentSection.text = listOfNotNull(student?.gradeLevel, student?.section).joinToString(" - ")
        // A non-blank photoUrl is preferred over profilePicture; the school logo is used when
        // neither is usable.
        val photo = student?.photoUrl?.takeIf { it.isNotBlank() } ?: student?.profilePicture
        if (photo.isNullOrBlank()) {
            binding.imageActiveStudentPhoto.setImageResource(R.drawable.ic_school_logo)
        } else {
            Glide.with(this).load(photo).placeholder(R.drawable.ic_school_logo).error(R.drawable.ic_school_logo)
                .circleCrop().into(binding.imageActiveStudentPhoto)
        }

        // When the server sends no time, the device's current time is formatted instead, as in
        // "07:45 AM".
        val timeLabel = res.timeRecorded ?: SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date())
        val color: Int
        if (!accepted) {
            color = 0xFFDC2626.toInt()
            binding.textActiveGateRemarks.text = "⚠️ ${res.message ?: "Scan not recorded."}"
            binding.textTrafficIcon.text = "🔴"
            binding.textTrafficStatusTitle.text = "SCAN REJECTED"
        } else if (res.scanType == "TIME_OUT") {
            color = 0xFFC2410C.toInt()
            binding.textActiveGateRemarks.text = "🏃 TIME OUT ($timeLabel)"
            binding.textTrafficIcon.text = "🟠"
            binding.textTrafficStatusTitle.text = "EXIT RECORDED"
        } else {
            color = 0xFF166534.toInt()
            binding.textActiveGateRemarks.text = "✅ TIME IN ($timeLabel)"
            binding.textTrafficIcon.text = "🟢"
            binding.textTrafficStatusTitle.text = "ENTRY RECORDED"
        }
        // This is appended after the branch, so the offline marker tags either a time-in or a
        // time-out line.
        if (res.status == "offline") binding.textActiveGateRemarks.append(" • Saved offline")
        binding.textActiveGateRemarks.setTextColor(color)
        card.setStrokeColor(color)
        if (accepted) triggerSuccessFeedback()

        // The card is cleared 3000 ms later unless another result or onDestroy cancels this job
        // first.
        autoDismissJob = lifecycleScope.launch { scheduleCardAutoDismiss(3000L) }
    }

    /** Issue a visitor pass: the form, its chips, the linked student and the optional photo snapshot. */
    private fun showIssueVisitorPassDialog() {
        val form = DialogIssueVisitorPassBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(form.root).create()
        // The form is published for visitorPhotoLauncher, and any photo from an earlier form is
        // discarded.
        issueForm = form
        pendingCapturedPhotoBase64 = null
        // Only clears issueForm if it still points to this form, so closing an older dialog cannot
        // detach a newer one.
        dialog.setOnDismissListener { if (issueForm === form) issueForm = null }

        form.textPassGateLocation.text = selectedGateLocation
        fillFromChips(form.chipGroupPurpose, form.editVisitorPurpose)
        fillFromChips(form.chipGroupDestination, form.editVisitorDestination)
        fillFromChips(form.chipGroupIdPresented, form.editVisitorIdPresented)
        form.checkLinkStudent.setOnCheckedChangeListener { _, isChecked ->
            form.layoutStudentLinkFields.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        // TakePicturePreview takes no input, hence null.
        form.btnSnapVisitorPhoto.setOnClickListener { visitorPhotoLauncher.launch(null) }
        form.btnRemoveSnapshot.setOnClickListener {
            pendingCapturedPhotoBase64 = null
            form.imgVisitorSnapshot.setImageDrawable(null)
            form.framePhotoThumbnail.visibility = View.GONE
            form.textPhotoStatus.text = "No photo taken"
        }

        // Both issue buttons share this handler and are disabled at once, so a second tap on
        // either cannot start another submission.
        val issue = View.OnClickListener {
            for (button in listOf(form.btnIssueVisitorPass, form.btnIssueVisitorPassInline)) {
                button.isEnabled = false
                button.text = "Issuing..."
            }
            val linked = form.checkLinkStudent.isChecked
            // With no chip checked, checkedChipId is View.NO_ID and findViewById returns null, so
            // category is null.
            val category = form.chipGroupCategory.findViewById<Chip>(form.chipGroupCategory.checkedChipId)?.text?.toString()
            lifecycleScope.launch {
                VisitorPassSubmitAction(
                    this@GuardDashboardActivity,
                    form.editVisitorName.text.toString().trim(),
                    category,
                    form.editVisitorPurpose.text.toString().trim(),
                    form.editVisitorDestination.text.toString().trim(),
                    form.editVisitorIdPresented.text.toString().trim(),
                    form.editVisitorPhone.text.toString().trim(),
                    sessionManager.fullname ?: "",
                    if (linked) form.editLinkedStudentLrn.text.toString().trim() else "",
                    if (linked) form.editLinkedStudentName.text.toString().trim() else "",
                    sessionManager.schoolSource,
                    form.btnIssueVisitorPass,
                    form.btnIssueVisitorPassInline,
                    dialog
                ).submit()
            }
        }
        form.btnIssueVisitorPass.setOnClickListener(issue)
        form.btnIssueVisitorPassInline.setOnClickListener(issue)
        form.btnCancelVisitor.setOnClickListener { dialog.dismiss() }
        form.btnCloseVisitorDialog.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /** A chosen chip writes its text into the field it belongs to. */
    private fun fillFromChips(group: ChipGroup, field: EditText) {
        group.setOnCheckedStateChangeListener { chipGroup, checkedIds ->
            val chip = checkedIds.firstOrNull()?.let { chipGroup.findViewById<Chip>(it) } ?: return@setOnCheckedStateChangeListener
            field.setText(chip.text)
        }
    }

    /** The visitors still inside at this gate, with search, refresh, time-out and reprint. */
    private fun showActiveVisitorsDialog() {
        val list = DialogActiveVisitorsListBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(list.root).create()
        // A mutable holder shared by the search watcher and loadActiveVisitorsData, so both use
        // the same adapter reference; it starts empty.
        val activeAdapter = AtomicReference<ActiveVisitorAdapter?>()
        list.recyclerActiveVisitors.layoutManager = LinearLayoutManager(this)
        list.editSearchActiveVisitors.addTextChangedListener(ShowActiveVisitorsDialogTextWatcher(activeAdapter))

        // Each load shows the progress bar before launching; the Refresh button and the initial
        // call after show() both go through here.
        val load = {
            list.progressActiveVisitors.visibility = View.VISIBLE
            lifecycleScope.launch {
                loadActiveVisitorsData(
                    sessionManager.schoolSource,
                    list.progressActiveVisitors,
                    list.textActiveVisitorsCountBadge,
                    list.layoutEmptyActiveVisitors,
                    list.recyclerActiveVisitors,
                    activeAdapter
                )
            }
        }
        list.btnRefreshActiveVisitors.setOnClickListener { load() }
        list.btnCloseActiveVisitors.setOnClickListener { dialog.dismiss() }
        list.btnDoneActiveVisitors.setOnClickListener { dialog.dismiss() }
        dialog.show()
        load()
    }

    private fun logout() {
        // The session is cleared before LoginActivity starts, so its isLoggedIn check does not
        // send the user straight back to a dashboard.
        sessionManager.logout()
        val intent = Intent(this, LoginActivity::class.java)
        // Clearing the task means Back cannot return to the dashboard after logout.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        autoDismissJob?.cancel()
        // Stops the analyzer thread; the barcode client is closed through its lifecycle observer.
        cameraExecutor?.shutdown()
    }

    /** Reloads the gate's counts and recent scans. */
    fun fetchGuardTelemetry() {
        lifecycleScope.launch {
            try {
                val response = apiService.getGuardDashboard(
                    gateLocation = selectedGateLocation,
                    schoolSource = sessionManager.schoolSource
                )
                val body = response.body()
                // HTTP errors, a non-success status or a finishing activity all return without a
                // message; after this check body is known to be non-null.
                if (!response.isSuccessful || body?.status != "success" || isFinishing || isDestroyed) return@launch
                // A reply without telemetry leaves the three counters showing their previous
                // values.
                body.telemetry?.let {
                    binding.textTelemetryEntered.text = it.totalEntered.toString()
                    binding.textTelemetryInCampus.text = it.inCampus.toString()
                    binding.textTelemetryExited.text = it.totalExited.toString()
                }
                // A missing list is treated as empty, which clears the adapter and shows the
                // empty-logs view.
                val scans = body.recentScans ?: emptyList()
                recentScanAdapter.updateData(scans)
                binding.textGuardEmptyLogs.visibility = if (scans.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                Toast.makeText(this@GuardDashboardActivity, "Gate telemetry unavailable: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** A short vibration and beep for a recorded scan or an issued pass. */
    fun triggerSuccessFeedback() {
        try {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            // VibrationEffect exists from API 26; older devices use the deprecated duration-only
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator?.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator?.vibrate(150)
            }
            // A new generator is created on each call, at volume 80 on the notification stream.
            val toneGen = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)
            toneGen.startTone(ToneGenerator.TONE_PROP_ACK, 150)
            // Released 250 ms later, 100 ms after the 150 ms tone ends, so its resources are freed
            // without cutting the beep short.
            Handler(Looper.getMainLooper()).postDelayed({ toneGen.release() }, 150 + 100)
        } catch (e: Exception) {
            // Feedback is optional; a device without vibrator or tone output just stays silent.
        }
    }

    /** Times a visitor out by pass id (or by the pass QR's payload), then runs onDone when the server recorded it. */
    fun processVisitorExit(visitorId: String, qrPayload: String? = null, onDone: () -> Unit) {
        lifecycleScope.launch {
            try {
                val response = apiService.timeoutVisitor(
                    visitorId = visitorId,
                    qrPayload = qrPayload,
                    guardOnDuty = sessionManager.fullname,
                    schoolSource = sessionManager.schoolSource
                )
                val body = response.body()
                // onDone runs only when the server reports success; failures and exceptions only
                // show a toast.
                if (response.isSuccessful && body?.status == "success") {
                    triggerSuccessFeedback()
                    // The duration is preferred, then the time out, else the parentheses are left
                    // empty.
                    Toast.makeText(this@GuardDashboardActivity, "✅ ${body.personName ?: "Visitor"} timed out (${body.duration ?: body.timeOut ?: ""})", Toast.LENGTH_LONG).show()
                    fetchGuardTelemetry()
                    onDone()
                } else {
                    Toast.makeText(this@GuardDashboardActivity, body?.message ?: "Failed to record visitor exit.", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@GuardDashboardActivity, "Network error: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /** The issued pass as a card with its QR code, to print, share or close. */
    fun showVisitorPassCardDialog(pass: VisitorPassResponse) {
        val card = DialogVisitorPassCardBinding.inflate(layoutInflater)
        // The card is taller than a small screen: it scrolls, so its buttons stay reachable.
        val dialog = AlertDialog.Builder(this).setView(ScrollView(this).apply { addView(card.root) }).create()

        card.textCardSchoolName.text = sessionManager.schoolName?.ifEmpty { null } ?: "Campus Visitor Pass"
        // Falls back from the pass number to the numeric visitor id as text, then to an empty
        // string.
        card.textCardPassNumber.text = pass.passNumber ?: pass.visitorId?.toString() ?: ""
        card.textCardVisitorName.text = pass.personName ?: ""
        card.textCardCategory.text = pass.visitorType ?: ""
        card.textCardPurpose.text = pass.purpose ?: ""
        card.textCardDestination.text = pass.destination ?: ""
        card.textCardTimeIn.text = pass.timeIn ?: ""
        card.textCardStatusPill.text = "ACTIVE"
        card.textCardQrPayload.text = pass.qrPayload ?: ""
        // Without a payload the QR image keeps whatever the layout shows by default.
        pass.qrPayload?.let { card.imagePassQrCode.setImageBitmap(ThermalPrinterHelper.generateQrBitmap(it)) }
        // The linked-student row appears only for a non-blank name, shown as "name (LRN)" when an
        // LRN is present.
        if (!pass.studentLinkName.isNullOrBlank()) {
            card.textCardLinkedStudent.text = pass.studentLinkName + (pass.studentLinkLrn?.let { " ($it)" } ?: "")
            card.rowCardLinkedStudent.visibility = View.VISIBLE
        }

        updateThermalButtonLabel(card.btnCardThermalPrint)
        card.btnCardThermalPrint.setOnClickListener {
            lifecycleScope.launch {
                // With no saved printer, the picker opens first and its callback refreshes the
                // button label before printing; otherwise the fallback action prints and is given
                // the label updater.
                if (sessionManager.savedPrinterAddress.isNullOrBlank()) {
                    ThermalPrinterHelper.showPrinterPickerDialog(this@GuardDashboardActivity, sessionManager) { _ ->
                        updateThermalButtonLabel(card.btnCardThermalPrint)
                        lifecycleScope.launch { VisitorPassCardPrintAction(card.btnCardThermalPrint, this@GuardDashboardActivity, pass).printPass() }
                    }
                } else {
                    VisitorPassCardPrintFallbackAction(card.btnCardThermalPrint, this@GuardDashboardActivity, pass, ::updateThermalButtonLabel).printPass()
                }
            }
        }
        card.btnCardShare.setOnClickListener {
            ThermalPrinterHelper.shareVisitorPassSlip(this, pass, sessionManager.schoolName)
        }
        card.btnCardDone.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun updateThermalButtonLabel(button: MaterialButton) {
        // Shows the saved printer's name when one is stored, or a prompt to choose one.
        button.text = sessionManager.savedPrinterName?.let { "🖨️ Print ($it)" } ?: "🖨️ Select & Print"
    }
}
