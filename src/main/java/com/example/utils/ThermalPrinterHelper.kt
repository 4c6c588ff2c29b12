/*
 * Prints visitor passes and diagnostic slips to a paired Bluetooth thermal printer, and offers a
 * dialog for choosing that printer and the paper width. The dialog writes the printer address,
 * name and paper size into SessionManager. printVisitorPass and printTestReceipt read those values
 * back, connect over RFCOMM through a chain of fallbacks, and stream an in-memory payload in paced
 * chunks. Each payload mixes ESC/POS command bytes, text passed through sanitizeText and
 * encodeText, key-value rows wrapped to the paper's column count, and a ZXing QR bitmap turned
 * into centered raster rows. shareVisitorPassSlip builds a plain-text version of the same pass for
 * the system share sheet, and the print functions report failures as Result values that carry a
 * message.
 */
package com.example.utils

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.example.R
import com.example.models.VisitorPassResponse
import com.google.android.material.button.MaterialButton
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no mutable state of its own; every setting lives in SessionManager, so each call rereads
 * the current printer and paper size.
 */
object ThermalPrinterHelper {

    // SPP UUID used for the RFCOMM connection
    private val SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * Checks if Android 12+ can safely query paired Bluetooth devices
     */
    fun hasBluetoothPermission(context: Context): Boolean {
        // Below API 31 there is no runtime BLUETOOTH_CONNECT grant, so the method returns true;
        // from API 31 on it reflects the runtime permission state.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            android.content.pm.PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            true
        }
    }

    /**
     * Generates a high-resolution QR Code Bitmap
     */
    fun generateQrBitmap(content: String, size: Int = 260): Bitmap? {
        // Any encoding error yields null instead of an exception, for example content too large
        // for the QR capacity at level M. The pass builder then prints the content as text, and
        // the test builder leaves the QR out.
        return try {
            // UTF-8 lets non-ASCII payloads encode, level M sets the error correction, and a
            // margin of 1 module keeps the quiet zone narrow so more of the requested size is
            // code.
            val hints = hashMapOf<EncodeHintType, Any>(
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
                EncodeHintType.MARGIN to 1
            )
            val writer = QRCodeWriter()
            // ZXing scales the matrix to the requested size but can return a larger matrix when
            // the code needs more modules, so width and height are read back from the matrix
            // rather than assumed.
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)
            val width = bitMatrix.width
            val height = bitMatrix.height
            // RGB_565 is enough because only pure black and pure white are ever written.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // One setPixel call per module pixel: a 260 by 260 request means 67,600 calls,
                    // which is acceptable here because the builders run on Dispatchers.IO.
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            bitmap
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Queries system-paired Bluetooth devices
     */
    fun getPairedPrinters(context: Context): List<BluetoothDevice> {
        // Prefers the BluetoothManager adapter and falls back to the deprecated default adapter;
        // if both are null, the safe calls produce an empty list.
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val adapter = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
        // Returns every bonded device with no filtering by device class. Reading bondedDevices
        // without BLUETOOTH_CONNECT on API 31+ throws SecurityException, which lands in the catch
        // and also yields an empty list.
        return try {
            adapter?.bondedDevices?.toList() ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * SHOWS A BEAUTIFUL PRINTER PICKER DIALOG
     */
    fun showPrinterPickerDialog(
        context: Context,
        sessionManager: SessionManager,
        onSelected: ((BluetoothDevice) -> Unit)? = null
    ) {
        // Inflated with a null root because the AlertDialog below hosts the view. The caller must
        // pass an Activity context themed for AppCompat so AlertDialog.Builder can build the
        // dialog.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_printer_picker, null)

        // Bind dialog components
        val currentPrinterTitle = dialogView.findViewById<TextView>(R.id.textCurrentPrinterInfo)
        val currentPrinterStatus = dialogView.findViewById<TextView>(R.id.textPrinterStatusIcon)
        val clearPrinterBtn = dialogView.findViewById<MaterialButton>(R.id.btnClearPrinter)
        val paperSizeGroup = dialogView.findViewById<RadioGroup>(R.id.radioGroupPaperSize)
        val radio58mm = dialogView.findViewById<RadioButton>(R.id.radioPaper58mm)
        val radio80mm = dialogView.findViewById<RadioButton>(R.id.radioPaper80mm)
        val devicesGroup = dialogView.findViewById<RadioGroup>(R.id.radioGroupDevices)
        val warningText = dialogView.findViewById<TextView>(R.id.textNoDevicesWarning)
        val openSettingsBtn = dialogView.findViewById<TextView>(R.id.btnOpenBluetoothSettings)
        val testPrintStatusText = dialogView.findViewById<TextView>(R.id.textTestPrintStatus)
        val testPrintBtn = dialogView.findViewById<MaterialButton>(R.id.btnDialogTestPrint)
        val saveBtn = dialogView.findViewById<MaterialButton>(R.id.btnDialogSave)
        val cancelBtn = dialogView.findViewById<MaterialButton>(R.id.btnDialogCancel)

        // Load and preserve current paper width
        val savedSize = sessionManager.printerPaperSize
        // Only the exact string "80mm" selects 80mm; null, blank or any other stored value falls
        // back to 58mm.
        if (savedSize == "80mm") {
            radio80mm.isChecked = true
        } else {
            radio58mm.isChecked = true
        }

        // 1. Initial State Helper
        val selectedAddress = sessionManager.savedPrinterAddress

        // Rereads SessionManager on every call rather than using selectedAddress, so the header
        // reflects changes made by Clear and Test Print while the dialog is open. A null or blank
        // name shows "Thermal Printer".
        fun updateCurrentPrinterDisplay() {
            val addr = sessionManager.savedPrinterAddress
            val name = sessionManager.savedPrinterName
            if (!addr.isNullOrBlank()) {
                currentPrinterTitle.text = "${name?.takeIf { it.isNotBlank() } ?: "Thermal Printer"}\n($addr)"
                currentPrinterStatus.text = ""
                clearPrinterBtn.visibility = View.VISIBLE
            } else {
                currentPrinterTitle.text = "No printer configured"
                currentPrinterStatus.text = ""
                clearPrinterBtn.visibility = View.GONE
            }
        }
        // Called once so the header is filled before the dialog is shown.
        updateCurrentPrinterDisplay()

        // 3. Clear Printer button
        clearPrinterBtn.setOnClickListener {
            // Both persisted fields are cleared before the header refresh, because
            // updateCurrentPrinterDisplay decides visibility from the stored address.
            sessionManager.savedPrinterAddress = null
            sessionManager.savedPrinterName = null
            // Unchecking the group also resets chosenDevice through the listener below, so a later
            // Save cannot write the old device back.
            devicesGroup.clearCheck()
            updateCurrentPrinterDisplay()
            Toast.makeText(context, "Saved printer cleared.", Toast.LENGTH_SHORT).show()
        }

        // 4. Open System Bluetooth Settings
        openSettingsBtn.setOnClickListener {
            // startActivity throws ActivityNotFoundException when no settings screen handles the
            // intent, and that case only shows a toast. The device list is built once, so newly
            // paired devices appear only after the dialog is reopened.
            try {
                val settingsIntent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                context.startActivity(settingsIntent)
            } catch (e: Exception) {
                Toast.makeText(context, "Could not open Bluetooth settings.", Toast.LENGTH_SHORT).show()
            }
        }

        // 5. Populate list of paired printer devices
        val pairedDevices = getPairedPrinters(context)
        // Shared by the checked-change listener, Save and Test Print. It starts null and is set
        // during population when the saved address is among the paired devices.
        var chosenDevice: BluetoothDevice? = null

        // With no bonded devices, the warning replaces the list; Save then has no device to store
        // and keeps any previously saved printer.
        if (pairedDevices.isEmpty()) {
            warningText.visibility = View.VISIBLE
            devicesGroup.visibility = View.GONE
        } else {
            warningText.visibility = View.GONE
            devicesGroup.visibility = View.VISIBLE

            pairedDevices.forEach { device ->
                val rawName = try { device.name } catch (e: Exception) { null } ?: "Unknown Printer"
                // device.address is read without a try, unlike device.name, whose access is
                // wrapped and falls back to "Unknown Printer" when it throws.
                val macAddress = device.address

                // Each button gets a generated unique id, which the RadioGroup needs to keep a
                // single selection. The BluetoothDevice rides in the tag so the listener can
                // recover it from the checked id.
                val rb = RadioButton(context).apply {
                    id = View.generateViewId()
                    text = "$rawName\n    $macAddress"
                    setTextColor(0xFF0F172A.toInt())
                    textSize = 13f
                    setPadding(10, 16, 10, 16)
                    tag = device
                }
                // The comparison ignores case, and a null selectedAddress never matches. The check
                // happens before the listener is attached at the setOnCheckedChangeListener call,
                // so chosenDevice has to be assigned here directly.
                if (macAddress.equals(selectedAddress, ignoreCase = true)) {
                    rb.isChecked = true
                    chosenDevice = device
                }
                devicesGroup.addView(rb)
            }
        }

        // Attached only after population, so the pre-check of the saved device does not go through
        // it; afterwards it keeps chosenDevice in sync with every user tap and clearCheck.
        devicesGroup.setOnCheckedChangeListener { group, checkedId ->
            val rb = group.findViewById<RadioButton>(checkedId)
            // Clear Printer unchecks the list (checkedId -1), which leaves no device chosen.
            chosenDevice = rb?.tag as? BluetoothDevice
        }

        // 6. Build and customize the Dialog
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        // Dismisses without writing anything, so a paper width changed in the radios is discarded.
        // Test Print may already have saved it, though.
        cancelBtn.setOnClickListener { dialog.dismiss() }

        // Paper size is persisted on every Save, even when no device is chosen.
        saveBtn.setOnClickListener {
            val finalPaper = if (radio80mm.isChecked) "80mm" else "58mm"
            sessionManager.printerPaperSize = finalPaper
            
            // Copied to a local val because chosenDevice is a captured var, which Kotlin will not
            // smart-cast across the null check.
            val dev = chosenDevice
            if (dev != null) {
                val printerName = try { dev.name } catch (e: Exception) { null } ?: "Thermal Printer"
                val printerAddress = dev.address
                sessionManager.savedPrinterAddress = printerAddress
                sessionManager.savedPrinterName = printerName
                Toast.makeText(context, "Printer saved: $printerName ($finalPaper)", Toast.LENGTH_SHORT).show()
                // The callback fires only when a device was chosen and stored, never on the
                // paper-only path.
                onSelected?.invoke(dev)
            } else {
                // selectedAddress is the address read when the dialog opened. The prompt toast
                // appears only when no printer was saved at that time; otherwise the existing
                // printer stays silently.
                if (selectedAddress.isNullOrBlank()) {
                    Toast.makeText(context, "Settings saved. Please select a paired printer.", Toast.LENGTH_SHORT).show()
                }
            }
            dialog.dismiss()
        }

        // Test Print persists its inputs first because printTestReceipt takes no device or size
        // argument and reads everything from SessionManager.
        testPrintBtn.setOnClickListener {
            // Save the selected paper width so the test print uses it
            sessionManager.printerPaperSize = if (radio80mm.isChecked) "80mm" else "58mm"

            // 1. Identify which device to test print
            val targetDev = chosenDevice ?: pairedDevices.firstOrNull { 
                // With nothing checked, falls back to the saved printer if it is still bonded; an
                // unbonded saved address leaves targetDev null but can still be used below.
                it.address.equals(sessionManager.savedPrinterAddress, ignoreCase = true) 
            }

            // 2. Verify if we have a target device
            if (targetDev != null) {
                val printerName = try { targetDev.name } catch (e: Exception) { null } ?: "Thermal Printer"
                val printerAddress = targetDev.address
                
                // Save current configuration so test print physically targets this printer
                sessionManager.savedPrinterAddress = printerAddress
                // Writing address and name here means Test Print also acts as a save of the
                // selection, even if the dialog is later cancelled.
                sessionManager.savedPrinterName = printerName
                // Refreshes the header so it shows the printer about to be tested.
                updateCurrentPrinterDisplay()
            }

            // The decision uses the stored address rather than targetDev, so a saved printer that
            // is no longer bonded is still attempted.
            val savedAddr = sessionManager.savedPrinterAddress
            if (!savedAddr.isNullOrBlank()) {
                // Lock the test button and trigger test print
                testPrintBtn.isEnabled = false
                // The button stays disabled for the whole connect, stream and two-second wait,
                // which blocks overlapping print jobs from repeated taps.
                testPrintBtn.text = "Printing..."
                testPrintStatusText.visibility = View.VISIBLE
                testPrintStatusText.setTextColor(0xFF0284C7.toInt())
                testPrintStatusText.text = "Connecting to thermal printer..."
                
                // Runs on Main so the view updates after the suspend call are on the UI thread;
                // printTestReceipt switches to IO for the Bluetooth work itself.
                CoroutineScope(Dispatchers.Main).launch {
                    val result = printTestReceipt(context, sessionManager)
                    // The button is re-enabled before the result is inspected, so it recovers on
                    // both success and failure.
                    testPrintBtn.isEnabled = true
                    testPrintBtn.text = "🧪 Test Print"
                    
                    // Success shows the message returned by printTestReceipt; failure shows the
                    // exception message, which already carries the "Test print failed:" prefix.
                    result.fold(
                        onSuccess = { msg ->
                            testPrintStatusText.setTextColor(0xFF166534.toInt())
                            testPrintStatusText.text = msg
                            Toast.makeText(context, "Test print sent successfully!", Toast.LENGTH_SHORT).show()
                        },
                        onFailure = { ex ->
                            testPrintStatusText.setTextColor(0xFFDC2626.toInt())
                            testPrintStatusText.text = "❌ Failed: ${ex.message}"
                            Toast.makeText(context, "Test print error: ${ex.message}", Toast.LENGTH_LONG).show()
                        }
                    )
                }
            } else {
                Toast.makeText(context, "Please select a printer from the list first.", Toast.LENGTH_SHORT).show()
            }
        }

        dialog.show()
    }

    /**
     * Safe forward-compatible socket connection
     */
    private fun connectSocketWithFallback(targetDevice: BluetoothDevice): BluetoothSocket {
        // Tries four ways in order: secure SPP by UUID, insecure SPP by UUID, then the reflective
        // secure and insecure createRfcommSocket on channel 1. Every attempt closes its socket
        // before rethrowing, so the next one starts without a half-open link, and only the final
        // error reaches the caller.
        return try {
            targetDevice.createRfcommSocketToServiceRecord(SPP_UUID).apply {
                // On success the returned socket is already connected, which printVisitorPass and
                // printTestReceipt rely on when they read outputStream right away.
                try { connect() } catch (e: Exception) { close(); throw e }
            }
        } catch (e1: Exception) {
            try {
                targetDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID).apply {
                    try { connect() } catch (e: Exception) { close(); throw e }
                }
            } catch (e2: Exception) {
                try {
                    // If the hidden method does not exist, getMethod throws NoSuchMethodException,
                    // which counts as a failed attempt and moves to the next fallback.
                    val methodSecure = targetDevice.javaClass.getMethod("createRfcommSocket", Int::class.javaPrimitiveType)
                    val socket = methodSecure.invoke(targetDevice, 1) as BluetoothSocket
                    try { socket.connect() } catch (e: Exception) { socket.close(); throw e }
                    socket
                } catch (e3: Exception) {
                    try {
                        val methodInsecure = targetDevice.javaClass.getMethod("createInsecureRfcommSocket", Int::class.javaPrimitiveType)
                        val socket = methodInsecure.invoke(targetDevice, 1) as BluetoothSocket
                        try { socket.connect() } catch (e: Exception) { socket.close(); throw e }
                        socket
                    } catch (e4: Exception) {
                        // The exceptions from the first three attempts are dropped; only the
                        // message of the last one is included, with "Channel 1 unreachable" when
                        // it has none.
                        throw Exception("Failed to connect to printer. Ensure it is powered on and within Bluetooth range (${e4.message ?: "Channel 1 unreachable"}).")
                    }
                }
            }
        }
    }

    /**
     * Writes the bytes in chunks, pausing between chunks
     */
    private fun writeChunked(os: OutputStream, bytes: ByteArray, chunkSize: Int = 512, delayMs: Long = 30) {
        // Example: 1300 bytes with chunkSize 512 are written as 512, 512 and 276 bytes, with two
        // 30 ms pauses and none after the last chunk. chunkSize must be positive, because with 0
        // the offset never advances and the loop never ends.
        var offset = 0
        while (offset < bytes.size) {
            val remaining = bytes.size - offset
            val length = minOf(chunkSize, remaining)
            os.write(bytes, offset, length)
            // Flushing every chunk pushes it to the socket before the pause, so the delay paces
            // what the printer actually receives.
            os.flush()
            offset += length
            if (offset < bytes.size && delayMs > 0) {
                try {
                    // An interrupted sleep is swallowed and writing continues with the next chunk.
                    Thread.sleep(delayMs)
                } catch (e: Exception) {}
            }
        }
    }

    /**
     * Builds the raw ESC/POS binary payload and prints it to the paired printer
     */
    suspend fun printVisitorPass(
        context: Context,
        pass: VisitorPassResponse,
        sessionManager: SessionManager
    ): Result<String> = withContext(Dispatchers.IO) {
        // Checks run in order: configured address, adapter present, Bluetooth enabled, parseable
        // address. Each fails fast with its own message before any connection is attempted.
        val address = sessionManager.savedPrinterAddress
        if (address.isNullOrBlank()) {
            return@withContext Result.failure(Exception("No printer configured. Please select your printer in printer settings."))
        }

        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        // The elvis chain returns a failure only when both the manager adapter and the default
        // adapter are null.
        val adapter = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
            ?: return@withContext Result.failure(Exception("Bluetooth is not supported on this device."))

        if (!adapter.isEnabled) {
            return@withContext Result.failure(Exception("Bluetooth is turned off. Please turn on Bluetooth and try again."))
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed hardware address, which
        // becomes a failure Result carrying the original message.
        val device = try {
            @Suppress("MissingPermission")
            adapter.getRemoteDevice(address)
        } catch (e: Exception) {
            return@withContext Result.failure(Exception("Invalid printer address: ${e.message}"))
        }

        // Cancel discovery before connecting
        try {
            // Discovery in progress slows RFCOMM connections, so it is stopped first and followed
            // by a 100 ms pause. Any exception here, including a missing permission, is ignored
            // and the connect still proceeds.
            @Suppress("MissingPermission")
            adapter.cancelDiscovery()
            Thread.sleep(100)
        } catch (e: Exception) {}

        var socket: BluetoothSocket? = null
        // Only the socket is closed explicitly; closing a BluetoothSocket also closes its streams.
        var outputStream: OutputStream? = null

        try {
            socket = connectSocketWithFallback(device)
            outputStream = socket.outputStream

            // A blank value counts as missing at each step: schoolName as stored, then schoolCode
            // and then schoolSource in upper case, and finally a fixed literal. printTestReceipt
            // uses the same chain.
            val schoolName = sessionManager.schoolName?.takeIf { it.isNotBlank() } 
                ?: sessionManager.schoolCode?.uppercase()?.takeIf { it.isNotBlank() } 
                ?: sessionManager.schoolSource?.uppercase()?.takeIf { it.isNotBlank() } 
                ?: "OFFICIAL CAMPUS GATE"

            // Build and stream chunks
            val paperSize = sessionManager.printerPaperSize
            // The whole payload, QR raster included, is built in memory before streaming begins,
            // so a build error fails the print before any byte is sent.
            val escposData = buildEscPosPayload(pass, schoolName, paperSize)
            writeChunked(outputStream, escposData, chunkSize = 512, delayMs = 30)

            // Wait before closing the socket
            try { Thread.sleep(2000) } catch (e: Exception) {}

            // Because of the fixed two-second wait, every successful print takes at least that
            // long plus the chunk pauses.
            socket.close()
            Result.success("Pass printed successfully!")
        } catch (e: Exception) {
            // socket is still null when connectSocketWithFallback threw, hence the safe call;
            // close errors are ignored so the original failure is what gets reported.
            try { socket?.close() } catch (ex: Exception) {}
            // Nested messages stack, for example "Printer connection failed: Failed to connect to
            // printer..." when every socket attempt failed.
            Result.failure(Exception("Printer connection failed: ${e.message}"))
        }
    }

    /**
     * Prints a high-fidelity, centered diagnostic test slip to the paired Bluetooth thermal printer
     */
    suspend fun printTestReceipt(
        context: Context,
        sessionManager: SessionManager
    ): Result<String> = withContext(Dispatchers.IO) {
        // Follows the same checks, connect and streaming sequence as printVisitorPass, differing
        // only in messages and payload; changes to the connection flow belong in both.
        val address = sessionManager.savedPrinterAddress
        if (address.isNullOrBlank()) {
            return@withContext Result.failure(Exception("No printer configured. Select a paired printer first."))
        }

        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val adapter = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
            ?: return@withContext Result.failure(Exception("Bluetooth is not supported on this device."))

        if (!adapter.isEnabled) {
            return@withContext Result.failure(Exception("Bluetooth is turned off. Please turn on Bluetooth."))
        }

        val device = try {
            @Suppress("MissingPermission")
            adapter.getRemoteDevice(address)
        } catch (e: Exception) {
            return@withContext Result.failure(Exception("Invalid printer address: ${e.message}"))
        }

        try {
            @Suppress("MissingPermission")
            adapter.cancelDiscovery()
            Thread.sleep(100)
        } catch (e: Exception) {}

        var socket: BluetoothSocket? = null
        var outputStream: OutputStream? = null

        try {
            socket = connectSocketWithFallback(device)
            outputStream = socket.outputStream

            val schoolName = sessionManager.schoolName?.takeIf { it.isNotBlank() } 
                ?: sessionManager.schoolCode?.uppercase()?.takeIf { it.isNotBlank() } 
                ?: sessionManager.schoolSource?.uppercase()?.takeIf { it.isNotBlank() } 
                ?: "OFFICIAL CAMPUS GATE"

            // Unlike the school name, a blank stored printer name is printed as is; only null
            // falls back to the default label.
            val printerName = sessionManager.savedPrinterName ?: "Thermal Receipt Printer"
            val paperSize = sessionManager.printerPaperSize

            // Build diagnostic slip
            val testData = buildTestPrintPayload(schoolName, printerName, paperSize)
            writeChunked(outputStream, testData, chunkSize = 512, delayMs = 30)

            // Wait before closing the socket
            try { Thread.sleep(2000) } catch (e: Exception) {}

            socket.close()
            Result.success("Test receipt printed successfully!")
        } catch (e: Exception) {
            try { socket?.close() } catch (ex: Exception) {}
            Result.failure(Exception("Test print failed: ${e.message}"))
        }
    }

    /**
     * Builds the visitor pass into a ByteArrayOutputStream in print order: header, detail rows, QR
     * raster, footer and feed. All sizing follows is80mm, which is false for a null paperSize
     * because Kotlin's nullable equals returns false for null.
     */
    private fun buildEscPosPayload(
        pass: VisitorPassResponse,
        schoolName: String,
        paperSize: String?
    ): ByteArray {
        val buffer = ByteArrayOutputStream()
        
        val is80mm = paperSize.equals("80mm", ignoreCase = true)
        // Column counts set every rule line and wrap width. On 58mm with labelWidth 10, the prefix
        // "Visitor   : " is 12 characters, leaving 20 for the value; on 80mm it is 14, leaving 34.
        val maxChars = if (is80mm) 48 else 32
        val labelWidth = if (is80mm) 12 else 10

        // Both builders open with the same two command sequences; keeping them identical means
        // both slips start from the same printer setup.
        buffer.write(byteArrayOf(0x1B, 0x40))
        buffer.write(byteArrayOf(0x1B, 0x74, 0x10))

        // 2. Header Section
        buffer.write(byteArrayOf(0x1B, 0x61, 0x01))
        // Set alignment and emphasis persist on the printer until changed, which is why the
        // builder resets them explicitly at each section boundary.
        buffer.write(byteArrayOf(0x1B, 0x45, 0x01))
        buffer.write(encodeText("=".repeat(maxChars) + "\n"))
        
        val cleanedSchoolName = sanitizeText(schoolName).uppercase()
        // The limit is half the column count, 16 or 24 characters. Shorter names get the size
        // command with 0x11 and print on one unwrapped line, while longer names reset size with
        // 0x00 and are wrapped to maxChars.
        if (cleanedSchoolName.length <= (if (is80mm) 24 else 16)) {
            buffer.write(byteArrayOf(0x1D, 0x21, 0x11))
            buffer.write(encodeText(cleanedSchoolName + "\n"))
        } else {
            buffer.write(byteArrayOf(0x1D, 0x21, 0x00))
            buffer.write(byteArrayOf(0x1B, 0x45, 0x01))
            val wrappedName = wrapTextIntoLines(cleanedSchoolName, maxChars)
            for (line in wrappedName) {
                buffer.write(encodeText(line + "\n"))
            }
        }
        
        // Size is reset after both branches so the enlarged setting from a short name does not
        // leak into the lines below.
        buffer.write(byteArrayOf(0x1D, 0x21, 0x00))
        buffer.write(byteArrayOf(0x1B, 0x45, 0x01))
        buffer.write(encodeText("CAMPUS VISITOR ENTRY PASS\n"))
        
        // The fallback is the current epoch milliseconds modulo 100000, so it lies between 0 and
        // 99999 and is not unique: a clock reading ending in ...12345 prints PASS NO: 12345.
        val passNo = pass.passNumber ?: "${System.currentTimeMillis() % 100000}"
        buffer.write(byteArrayOf(0x1D, 0x21, 0x01))
        buffer.write(encodeText("PASS NO: $passNo\n"))
        
        buffer.write(byteArrayOf(0x1D, 0x21, 0x00))
        // Missing date or time print as empty text after their labels rather than omitting the
        // line.
        val displayDate = pass.date ?: ""
        val displayTime = pass.timeIn ?: ""
        buffer.write(byteArrayOf(0x1B, 0x45, 0x00))
        buffer.write(encodeText("Date: $displayDate  Time: $displayTime\n"))
        buffer.write(encodeText("Status: [ ACTIVE IN CAMPUS ]\n"))
        buffer.write(encodeText("-".repeat(maxChars) + "\n"))

        // 3. Details Section
        buffer.write(byteArrayOf(0x1B, 0x61, 0x00))
        buffer.write(byteArrayOf(0x1B, 0x45, 0x01))
        buffer.write(encodeText("VISITOR DETAILS:\n"))
        buffer.write(byteArrayOf(0x1B, 0x45, 0x00))

        // These fallback texts match those in shareVisitorPassSlip, so printed and shared slips
        // read the same when fields are missing.
        val safePersonName = pass.personName ?: "Guest"
        buffer.write(encodeText(formatKeyValue("Visitor", safePersonName, maxChars, labelWidth)))
        
        val safeVisitorType = pass.visitorType ?: "Visitor"
        buffer.write(encodeText(formatKeyValue("Category", safeVisitorType, maxChars, labelWidth)))
        
        val safeDestination = pass.destination ?: "Administration"
        buffer.write(encodeText(formatKeyValue("To Visit", safeDestination, maxChars, labelWidth)))
        
        val safePurpose = pass.purpose ?: "Official Visit"
        buffer.write(encodeText(formatKeyValue("Purpose", safePurpose, maxChars, labelWidth)))
        
        // Optional rows appear only for non-blank values, so a slip can have anywhere from six to
        // nine detail rows.
        if (!pass.idPresented.isNullOrBlank()) {
            buffer.write(encodeText(formatKeyValue("ID Type", pass.idPresented, maxChars, labelWidth)))
        }
        
        if (!pass.phoneNumber.isNullOrBlank()) {
            buffer.write(encodeText(formatKeyValue("Contact", pass.phoneNumber, maxChars, labelWidth)))
        }
        
        if (!pass.studentLinkName.isNullOrBlank()) {
            // The LRN is appended in parentheses only when present; formatKeyValue wraps the
            // combined value like any other.
            val studentValue = if (!pass.studentLinkLrn.isNullOrBlank()) {
                pass.studentLinkName + " (" + pass.studentLinkLrn + ")"
            } else {
                pass.studentLinkName
            }
            buffer.write(encodeText(formatKeyValue("Student", studentValue, maxChars, labelWidth)))
        }
        
        val safeGateLocation = pass.gateLocation ?: "Main Gate"
        buffer.write(encodeText(formatKeyValue("Gate", safeGateLocation, maxChars, labelWidth)))
        
        val safeGuardName = pass.guardOnDuty ?: "Gate Security"
        buffer.write(encodeText(formatKeyValue("Guard", safeGuardName, maxChars, labelWidth)))
        
        buffer.write(encodeText("-".repeat(maxChars) + "\n"))

        // 4. QR Code section representation
        buffer.write(byteArrayOf(0x1B, 0x61, 0x01))
        buffer.write(byteArrayOf(0x1B, 0x45, 0x01))
        buffer.write(encodeText("SCAN AT GATE UPON EXIT\n"))
        buffer.write(byteArrayOf(0x1B, 0x45, 0x00))
        buffer.write(encodeText("Itapat sa scanner bago lumabas\n\n"))
        
        // With no qrPayload, encodes "VISITOR|" plus the visitor id, using 0 when the id is also
        // null.
        val qrCodeContent = pass.qrPayload ?: "VISITOR|${pass.visitorId ?: 0}"
        // Larger QR code on 80mm paper
        val qrSize = if (is80mm) 320 else 256
        // Requested sizes of 320 and 256 stay under the 576 and 384 dot widths used by the raster
        // converter, leaving room for centering padding.
        val qrBitmap = generateQrBitmap(qrCodeContent, qrSize)
        // When QR generation fails, the content is printed in brackets as text so the slip still
        // carries it.
        if (qrBitmap != null) {
            buffer.write(convertBitmapToCenteredEscPosRaster(qrBitmap, is80mm))
        } else {
            buffer.write(encodeText("[ $qrCodeContent ]\n"))
        }
        
        buffer.write(encodeText("\n* Please surrender slip at gate *\n"))
        buffer.write(encodeText("* EduTrack-PH Smart Logbook System *\n"))
        buffer.write(encodeText("=".repeat(maxChars) + "\n"))
        
        buffer.write(byteArrayOf(0x1B, 0x61, 0x00))

        // 5. Feed paper
        buffer.write(encodeText("\n\n\n"))
        // The trailing four-byte command is sent only for 80mm paper; 58mm slips end after the
        // three blank lines.
        if (is80mm) {
            buffer.write(byteArrayOf(0x1D, 0x56, 0x42, 0x00))
        }

        return buffer.toByteArray()
    }

    /**
     * Generates a diagnostic test receipt instruction set in ESC/POS binary format
     */
    private fun buildTestPrintPayload(
        schoolName: String,
        printerName: String,
        paperSize: String?
    ): ByteArray {
        // Same frame as buildEscPosPayload, but the school name is always wrapped at maxChars
        // under the size command with 0x01, and a failed QR is simply left out with no text
        // fallback.
        val buffer = ByteArrayOutputStream()
        
        val is80mm = paperSize.equals("80mm", ignoreCase = true)
        val maxChars = if (is80mm) 48 else 32
        val labelWidth = if (is80mm) 12 else 10

        buffer.write(byteArrayOf(0x1B, 0x40))
        buffer.write(byteArrayOf(0x1B, 0x74, 0x10))

        // 2. Header banner
        buffer.write(byteArrayOf(0x1B, 0x61, 0x01))
        buffer.write(byteArrayOf(0x1B, 0x45, 0x01))
        buffer.write(encodeText("=".repeat(maxChars) + "\n"))
        
        val cleanedSchoolName = sanitizeText(schoolName).uppercase()
        buffer.write(byteArrayOf(0x1D, 0x21, 0x01))
        buffer.write(byteArrayOf(0x1B, 0x45, 0x01))
        val wrappedName = wrapTextIntoLines(cleanedSchoolName, maxChars)
        for (line in wrappedName) {
            buffer.write(encodeText(line + "\n"))
        }
        buffer.write(byteArrayOf(0x1D, 0x21, 0x00))
        
        buffer.write(byteArrayOf(0x1B, 0x45, 0x01))
        buffer.write(encodeText("PRINTER DIAGNOSTIC TEST\n"))
        buffer.write(byteArrayOf(0x1B, 0x45, 0x00))
        buffer.write(encodeText("-".repeat(maxChars) + "\n"))

        // 3. Details section
        buffer.write(byteArrayOf(0x1B, 0x61, 0x00))
        buffer.write(encodeText(formatKeyValue("Status", "SUCCESS - ONLINE", maxChars, labelWidth)))
        buffer.write(encodeText(formatKeyValue("Device", printerName, maxChars, labelWidth)))
        // "Paper Size" is exactly 10 characters, so it fills the 58mm label width without
        // truncation.
        buffer.write(encodeText(formatKeyValue("Paper Size", if (is80mm) "80mm (48 Columns)" else "58mm (32 Columns)", maxChars, labelWidth)))
        buffer.write(encodeText(formatKeyValue("Encoding", "PC437 Standard Western", maxChars, labelWidth)))
        buffer.write(encodeText(formatKeyValue("System", "EduTrack-PH Gate v3.1", maxChars, labelWidth)))
        buffer.write(encodeText("-".repeat(maxChars) + "\n"))

        // 4. Diagnostic code print layout
        buffer.write(byteArrayOf(0x1B, 0x61, 0x01))
        buffer.write(encodeText("TEST QR CODE VERIFICATION:\n\n"))
        
        val testQrContent = "EDUTRACK_TEST_PRINTER_OK"
        val qrSize = if (is80mm) 320 else 256
        val qrBitmap = generateQrBitmap(testQrContent, qrSize)
        if (qrBitmap != null) {
            buffer.write(convertBitmapToCenteredEscPosRaster(qrBitmap, is80mm))
        }
        
        buffer.write(encodeText("\n* Test Slip Completed Successfully *\n"))
        buffer.write(encodeText("=".repeat(maxChars) + "\n"))
        buffer.write(byteArrayOf(0x1B, 0x61, 0x00))

        // 5. Feed paper
        buffer.write(encodeText("\n\n\n"))
        if (is80mm) {
            buffer.write(byteArrayOf(0x1D, 0x56, 0x42, 0x00))
        }

        return buffer.toByteArray()
    }

    /**
     * Converts a Bitmap to centered 1-bit raster rows.
     * @param is80mm selects the printer width (576px for 80mm, 384px for 58mm)
     */
    private fun convertBitmapToCenteredEscPosRaster(bitmap: Bitmap, is80mm: Boolean): ByteArray {
        // Rows are 576 or 384 dots wide, which is 72 or 48 bytes. Example: a 256 px bitmap on 58mm
        // gives 32 image bytes, 16 padding bytes split 8 left and 8 right, and 48-byte rows.
        val targetWidthPx = if (is80mm) 576 else 384
        val printerStreamWidthBytes = targetWidthPx / 8
        val w = bitmap.width
        val h = bitmap.height
        
        // Rounds up to whole bytes, so a 260 px width needs 33 bytes and the final byte carries 4
        // real pixels plus 4 zero bits.
        val imgWidthBytes = (w + 7) / 8
        // A bitmap wider than the printer makes this negative; both paddings then become 0 and
        // rows carry the full image width.
        val paddingBytes = printerStreamWidthBytes - imgWidthBytes
        val leftPadding = if (paddingBytes > 0) paddingBytes / 2 else 0
        val rightPadding = if (paddingBytes > 0) paddingBytes - leftPadding else 0
        
        val buffer = ByteArrayOutputStream()
        // After the four command bytes come the row width in bytes and the row count, each as a
        // low byte then a high byte. For a 48-byte, 256-row image that is 0x30 0x00 and 0x00 0x01.
        buffer.write(byteArrayOf(0x1D, 0x76, 0x30, 0x00, (leftPadding + imgWidthBytes + rightPadding).toByte(), ((leftPadding + imgWidthBytes + rightPadding) shr 8).toByte(), h.toByte(), (h shr 8).toByte()))
        
        for (y in 0 until h) {
            // Write horizontal padding zeros for centering
            for (i in 0 until leftPadding) {
                // Zero bytes print nothing, so equal zero runs on both sides center the image
                // horizontally.
                buffer.write(0x00)
            }
            // Write raster data
            for (x in 0 until imgWidthBytes) {
                var byteVal = 0
                for (bit in 0 until 8) {
                    val px = x * 8 + bit
                    // Bits past the image width in the last byte stay 0 and print blank.
                    if (px < w) {
                        val pixel = bitmap.getPixel(px, y)
                        val r = Color.red(pixel)
                        val g = Color.green(pixel)
                        val b = Color.blue(pixel)
                        // Uses the 0.299/0.587/0.114 luma weights; anything below 128 counts as
                        // dark and sets its bit, with the leftmost pixel in bit 7. For the
                        // black-and-white QR bitmap this maps exactly black to set and white to
                        // clear.
                        val luminance = (0.299 * r + 0.587 * g + 0.114 * b)
                        if (luminance < 128) {
                            byteVal = byteVal or (1 shl (7 - bit))
                        }
                    }
                }
                buffer.write(byteVal)
            }
            // Write horizontal padding zeros for centering
            for (i in 0 until rightPadding) {
                buffer.write(0x00)
            }
        }
        return buffer.toByteArray()
    }

    /**
     * Formats Key : Value with automatic multi-line text wrapping and exact indentation
     */
    private fun formatKeyValue(label: String, value: String, maxLineChars: Int, labelWidth: Int): String {
        // Padding then taking makes the label exactly labelWidth characters: shorter labels gain
        // trailing spaces, and longer ones are cut.
        val cleanLabel = label.padEnd(labelWidth, ' ').take(labelWidth)
        val prefix = "$cleanLabel: "
        val indent = " ".repeat(prefix.length)
        
        val cleanText = sanitizeText(value).trim()
        // The floor of 10 keeps wrapping usable when the prefix leaves little room; the callers
        // here leave 20 or 34.
        val availableWidth = maxOf(10, maxLineChars - prefix.length)
        val lines = wrapTextIntoLines(cleanText, availableWidth)
        
        // A value that is blank after trimming still emits the label line with nothing after the
        // colon.
        if (lines.isEmpty()) {
            return "$prefix\n"
        }
        
        val sb = StringBuilder()
        sb.append(prefix).append(lines[0]).append("\n")
        // Continuation lines are indented by the prefix length so wrapped text aligns under the
        // first value character.
        for (i in 1 until lines.size) {
            sb.append(indent).append(lines[i]).append("\n")
        }
        return sb.toString()
    }

    /**
     * Wraps text into lines of at most maxLineChars characters, splitting words longer than a line
     */
    private fun wrapTextIntoLines(text: String, maxLineChars: Int): List<String> {
        // Runs of whitespace, including newlines, collapse to single separators and blanks are
        // dropped, so an empty or all-space text returns an empty list. maxLineChars must be
        // positive, because with 0 the splitting loop never shortens the word.
        val words = text.split(Regex("\\s+")).filter { it.isNotBlank() }
        if (words.isEmpty()) return emptyList()
        
        val lines = mutableListOf<String>()
        var currentLine = StringBuilder()
        
        for (word in words) {
            if (currentLine.isEmpty()) {
                // A word longer than the line is cut into full-width pieces; the remainder stays
                // open so following words can join it. At width 10, "ABCDEFGHIJKLMN" emits
                // "ABCDEFGHIJ" and leaves "KLMN" open.
                if (word.length > maxLineChars) {
                    var remaining = word
                    while (remaining.length > maxLineChars) {
                        lines.add(remaining.substring(0, maxLineChars))
                        remaining = remaining.substring(maxLineChars)
                    }
                    currentLine.append(remaining)
                } else {
                    currentLine.append(word)
                }
            } else {
                // The +1 counts the joining space, so "HELLO" plus "WORLD" fits exactly at width
                // 11.
                if (currentLine.length + 1 + word.length <= maxLineChars) {
                    currentLine.append(" ").append(word)
                } else {
                    // The full line is committed before the long-word split, so split pieces never
                    // merge with earlier words.
                    lines.add(currentLine.toString())
                    currentLine = StringBuilder()
                    if (word.length > maxLineChars) {
                        var remaining = word
                        while (remaining.length > maxLineChars) {
                            lines.add(remaining.substring(0, maxLineChars))
                            remaining = remaining.substring(maxLineChars)
                        }
                        currentLine.append(remaining)
                    } else {
                        currentLine.append(word)
                    }
                }
            }
        }
        // Flushes the last open line, which is non-empty whenever at least one word was seen.
        if (currentLine.isNotEmpty()) {
            lines.add(currentLine.toString())
        }
        return lines
    }

    /**
     * Normalizes text for the thermal printer
     */
    private fun sanitizeText(input: String): String {
        // Maps a fixed set of typographic punctuation to ASCII look-alikes and removes two
        // invisible characters; all other characters pass through unchanged to encodeText.
        var result = input
        result = result.replace("\u201C", "\"")
        result = result.replace("\u201D", "\"")
        result = result.replace("\u2018", "'")
        result = result.replace("\u2019", "'")
        result = result.replace("\u2013", "-")
        result = result.replace("\u2014", "-")
        result = result.replace("\u2022", "*")
        result = result.replace("\u2026", "...")
        result = result.replace("\u200B", "")
        result = result.replace("\uFEFF", "")
        return result
    }

    /**
     * Encodes sanitized text as ISO-8859-1, falling back to US-ASCII.
     */
    private fun encodeText(text: String): ByteArray {
        // Sanitizing again is harmless for text formatKeyValue already cleaned, since the
        // replacements produce no characters they target. Characters outside ISO-8859-1 are
        // replaced by the encoder's substitute byte, which is '?', rather than failing.
        val cleaned = sanitizeText(text)
        return try {
            cleaned.toByteArray(java.nio.charset.Charset.forName("ISO-8859-1"))
        } catch (e: Exception) {
            // ASCII fallback
            cleaned.toByteArray(java.nio.charset.Charset.forName("US-ASCII"))
        }
    }

    /**
     * Builds a text-only slip for the system share sheet, with the QR payload written out as text.
     * The pass-number fallback differs from the printed one: passNumber, then visitorId, then the
     * literal "PASS".
     */
    fun shareVisitorPassSlip(
        context: Context,
        pass: VisitorPassResponse,
        schoolName: String?
    ) {
        val passNum = pass.passNumber ?: (pass.visitorId?.toString() ?: "PASS")
        val slipBuilder = StringBuilder()
        
        slipBuilder.append("${schoolName?.takeIf { it.isNotBlank() } ?: "CAMPUS VISITOR GATE"}\n")
        slipBuilder.append("📋 OFFICIAL VISITOR CAMPUS PASS\n")
        slipBuilder.append("Pass Number: $passNum\n")
        slipBuilder.append("Status: 🟢 ACTIVE IN CAMPUS\n")
        slipBuilder.append("--------------------------------\n")
        
        // Missing fields read as on the printed slip.
        slipBuilder.append("👤 Visitor: ${pass.personName ?: "Guest"}\n")
        // Category, student, date and gate are appended as bare values without labels, unlike the
        // printed slip.
        slipBuilder.append("${pass.visitorType ?: "Visitor"}\n")
        slipBuilder.append("🏛️ Destination: ${pass.destination ?: "Administration"}\n")
        slipBuilder.append("📝 Purpose: ${pass.purpose ?: "Official Visit"}\n")
        
        if (!pass.idPresented.isNullOrBlank()) {
            slipBuilder.append("🪪 ID Presented: ${pass.idPresented}\n")
        }
        if (!pass.phoneNumber.isNullOrBlank()) {
            slipBuilder.append("📞 Contact: ${pass.phoneNumber}\n")
        }
        if (!pass.studentLinkName.isNullOrBlank()) {
            slipBuilder.append("${pass.studentLinkName}\n")
        }
        
        slipBuilder.append("${pass.date ?: ""}\n")
        slipBuilder.append("⏰ Time In: ${pass.timeIn ?: ""}\n")
        slipBuilder.append("${pass.gateLocation ?: "Main Gate"}\n")
        slipBuilder.append("👮 Guard on Duty: ${pass.guardOnDuty ?: "Gate Security"}")
        slipBuilder.append("\n")
        
        // Uses the same payload fallback as buildEscPosPayload, so a shared slip names the same QR
        // content that was printed.
        val payload = pass.qrPayload ?: ("VISITOR|${pass.visitorId ?: 0}")
        slipBuilder.append("QR Code Payload: $payload\n")
        slipBuilder.append("👉 Please present or scan this pass at the gate upon exit.\n")
        
        val fullSlipText = slipBuilder.toString()

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "Visitor Pass - ${pass.personName ?: "Guest"} ($passNum)")
            putExtra(Intent.EXTRA_TEXT, fullSlipText)
        }
        // No new-task flag is added, so the context must be an Activity for startActivity to
        // succeed.
        context.startActivity(Intent.createChooser(shareIntent, "Share Visitor Pass Slip"))
    }
}
