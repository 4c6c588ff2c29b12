package com.example

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.api.ApiClient
import com.example.api.ApiService
import com.example.databinding.ActivityGuardDashboardBinding
import com.example.databinding.DialogVisitorPassCardBinding
import com.example.models.VisitorPassResponse
import com.example.utils.SessionManager
import com.example.utils.ThermalPrinterHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.launch

/**
 * The gate guard's dashboard: the gate's telemetry and recent scans, visitor passes and their
 * printing, and the visitors still inside.
 */
class GuardDashboardActivity : AppCompatActivity() {
    private lateinit var binding: ActivityGuardDashboardBinding
    lateinit var sessionManager: SessionManager

    val apiService: ApiService
        get() = ApiClient.apiService

    /** The gate this guard serves; scans, passes and counts are per gate. */
    var selectedGateLocation: String = GATE_LOCATIONS[0]

    /** The visitor's snapshot for the pass being issued, Base64 JPEG; null when none was taken. */
    var pendingCapturedPhotoBase64: String? = null

    val btnGuardActiveVisitors: MaterialButton
        get() = binding.btnGuardActiveVisitors

    val cardGuardActiveResult: MaterialCardView
        get() = binding.cardGuardActiveResult

    private val recentScanAdapter = GuardRecentScanAdapter()

    companion object {
        private val GATE_LOCATIONS = arrayOf("Gate 1 (Main Entrance)", "Gate 2 (Back Entrance)")
    }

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
                selectedGateLocation = GATE_LOCATIONS[position]
                binding.textGuardStation.text = selectedGateLocation
                fetchGuardTelemetry()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.textGuardStation.text = selectedGateLocation
        fetchGuardTelemetry()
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
                if (!response.isSuccessful || body?.status != "success" || isFinishing || isDestroyed) return@launch
                body.telemetry?.let {
                    binding.textTelemetryEntered.text = it.totalEntered.toString()
                    binding.textTelemetryInCampus.text = it.inCampus.toString()
                    binding.textTelemetryExited.text = it.totalExited.toString()
                }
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator?.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator?.vibrate(150)
            }
            ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_ACK, 150)
        } catch (e: Exception) {
            // Feedback is optional; a device without vibrator or tone output just stays silent.
        }
    }

    /** Times a visitor out by pass id, then runs onDone when the server recorded it. */
    fun processVisitorExit(visitorId: String, onDone: () -> Unit) {
        lifecycleScope.launch {
            try {
                val response = apiService.timeoutVisitor(
                    visitorId = visitorId,
                    guardOnDuty = sessionManager.fullname,
                    schoolSource = sessionManager.schoolSource
                )
                val body = response.body()
                if (response.isSuccessful && body?.status == "success") {
                    triggerSuccessFeedback()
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
        val dialog = AlertDialog.Builder(this).setView(card.root).create()

        card.textCardSchoolName.text = sessionManager.schoolName?.ifEmpty { null } ?: "Campus Visitor Pass"
        card.textCardPassNumber.text = pass.passNumber ?: pass.visitorId?.toString() ?: ""
        card.textCardVisitorName.text = pass.personName ?: ""
        card.textCardCategory.text = pass.visitorType ?: ""
        card.textCardPurpose.text = pass.purpose ?: ""
        card.textCardDestination.text = pass.destination ?: ""
        card.textCardTimeIn.text = pass.timeIn ?: ""
        card.textCardStatusPill.text = "ACTIVE"
        card.textCardQrPayload.text = pass.qrPayload ?: ""
        pass.qrPayload?.let { card.imagePassQrCode.setImageBitmap(ThermalPrinterHelper.generateQrBitmap(it)) }
        if (!pass.studentLinkName.isNullOrBlank()) {
            card.textCardLinkedStudent.text = pass.studentLinkName + (pass.studentLinkLrn?.let { " ($it)" } ?: "")
            card.rowCardLinkedStudent.visibility = View.VISIBLE
        }

        updateThermalButtonLabel(card.btnCardThermalPrint)
        card.btnCardThermalPrint.setOnClickListener {
            lifecycleScope.launch {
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
        button.text = sessionManager.savedPrinterName?.let { "🖨️ Print ($it)" } ?: "🖨️ Select & Print"
    }
}
