/*
 * Robolectric tests for the guard dashboard. Each test starts a local SchoolServer, grants camera
 * and Bluetooth permissions, registers a validated network and logs in as a guard. The tests then
 * drive the dashboard's views and dialogs and check three things: rows written to the server's
 * tables, toasts and view text, and the ESC/POS bytes sent to a shadowed paired printer.
 * Background work is awaited with waitFor polls or by idling the main looper. Dialogs are found as
 * ShadowDialog's latest dialog, so each step expects the dialog it just opened to be the newest
 * one.
 */
package com.example

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.api.ApiClient
import com.example.models.GuardRecentScan
import com.example.utils.SessionManager
import com.google.mlkit.common.sdkinternal.MlKitContext
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.time.Duration
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer

@RunWith(RobolectricTestRunner::class)
class GuardDashboardActivityTest {
    /**
     * Started anew in setUp and stopped in stopServer, so seeded rows and rows written by one test
     * never reach the next.
     */
    private lateinit var server: SchoolServer
    private val app = RuntimeEnvironment.getApplication()
    private val gate1 = "Gate 1 (Main Entrance)"
    /**
     * A MAC-format address shared by the shadow device and the session's saved printer, so the
     * app's lookup by address finds the bonded device.
     */
    private val printerAddress = "00:11:22:33:44:55"

    @Before
    fun setUp() {
        // Started before the network shadow is set up, so every call the activity makes later
        // meets a running server.
        server = StandIn.start()
        // The host's part: permissions granted, a validated network, ML Kit's context.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_CONNECT)
        // The active network gets INTERNET and VALIDATED capabilities, so any connectivity check
        // the activity makes reports it online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
        // Initializes ML Kit's shared context, which its components look up when they are created.
        MlKitContext.initializeIfNeeded(app)
    }

    @After
    fun stopServer() = server.stop()

    /** Logs in as the stand-in's guard through LoginActivity and follows to the dashboard. */
    private fun guard(): GuardDashboardActivity {
        // The cast throws ClassCastException if login lands on another activity, failing the test
        // at once.
        val guard = loginTo("guard.tvnhs", "guard123") as GuardDashboardActivity
        // A non-empty "entered" count shows that the dashboard's first telemetry load has finished
        // before any test acts.
        waitFor("telemetry") { guard.text(R.id.textTelemetryEntered).isNotEmpty() }
        return guard
    }

    /**
     * These helpers use !!, so a missing view id fails with a NullPointerException at the point of
     * use rather than later.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()
    private fun <T : View> Dialog.view(id: Int): T = findViewById<T>(id)!!
    private fun Dialog.text(id: Int) = view<TextView>(id).text.toString()
    private fun Dialog.click(id: Int) = view<View>(id).performClick()
    /**
     * Newest dialog shown. Tests compare it by identity (!==) to tell when a new dialog has
     * replaced an earlier one.
     */
    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * A null toast text (none shown yet) gives false through the == true comparison, so it can be
     * polled safely inside waitFor.
     */
    private fun toasted(part: String) = ShadowToast.getTextOfLatestToast()?.contains(part) == true

    /**
     * Depth-first search in child order that returns the first EditText found, or null. Used where
     * the dialog's input field has no known id.
     */
    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEditText(view.getChildAt(it)) }
        else -> null
    }

    /**
     * A RecyclerView inside a dialog is not laid out under Robolectric until this is called.
     * Measuring at exactly 1080 px wide and at most 4000 px high, then laying out, attaches the
     * visible rows so findViewByPosition can return them. A row beyond that height would not be
     * attached, and the !! would throw.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return layoutManager!!.findViewByPosition(position)!!
    }

    /** The bytes the app writes to the printer's RFCOMM socket, read back as they arrive. */
    private class Slip(socket: BluetoothSocket) {
        /**
         * Written by the reader thread and read by the test thread, so both sides lock on this
         * stream.
         */
        private val received = ByteArrayOutputStream()

        init {
            val sink = shadowOf(socket).outputStreamSink
            // A daemon thread, so a read that blocks forever cannot keep the JVM alive after the
            // test.
            thread(isDaemon = true) {
                val buf = ByteArray(4096)
                while (true) {
                    // An IOException is treated like end of stream (-1) and ends the loop.
                    val n = try { sink.read(buf) } catch (e: java.io.IOException) { -1 }
                    if (n < 0) break
                    synchronized(received) { received.write(buf, 0, n) }
                }
            }
        }

        fun bytes(): ByteArray = synchronized(received) { received.toByteArray() }
        /**
         * ISO-8859-1 maps every byte 0–255 to exactly one char, so the text matches the raw bytes
         * one-to-one.
         */
        fun text() = String(bytes(), Charsets.ISO_8859_1)
        /**
         * Each Int is truncated to its low byte and decoded the same way, so a substring match
         * equals a byte-sequence match; for example, 48, 0, 0, 1 becomes the bytes 30 00 00 01.
         */
        fun has(vararg command: Int) = text().contains(String(ByteArray(command.size) { command[it].toByte() }, Charsets.ISO_8859_1))
    }

    /** Robolectric's Bluetooth: one paired printer, "PT-210", whose socket is read back. */
    private fun pairedPrinter(): Slip {
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        // The adapter must be enabled and the device bonded; turning the adapter off later is how
        // a test forces a print failure.
        shadowOf(adapter).setEnabled(true)
        val printer = ShadowBluetoothDevice.newInstance(printerAddress)
        shadowOf(printer).setName("PT-210")
        shadowOf(adapter).setBondedDevices(setOf(printer))
        return Slip(printer.createRfcommSocketToServiceRecord(UUID.randomUUID()))
    }

    /** Opens the pass form, fills the name and issues it; returns the pass card. */
    private fun issuePass(guard: GuardDashboardActivity, name: String): Dialog {
        guard.click(R.id.btnGuardVisitorEntry)
        val form = latestDialog()
        form.view<EditText>(R.id.editVisitorName).setText(name)
        form.click(R.id.btnIssueVisitorPass)
        // The form is replaced as newest dialog by the pass card, so waiting for a different
        // dialog identity waits for the server's reply.
        waitFor("pass card") { latestDialog() !== form }
        return latestDialog()
    }

    @Test
    fun dashboardShowsOfficerGateTelemetryAndRecentScans() {
        val guard = guard()
        assertEquals("Pedro Alvarez", guard.text(R.id.textGuardOfficerName))
        assertEquals(gate1, guard.text(R.id.textGuardStation))
        // Seeded today at gate 1: two time-ins; three of the school's students are inside.
        assertEquals(listOf("2", "3", "0"), listOf(R.id.textTelemetryEntered, R.id.textTelemetryInCampus, R.id.textTelemetryExited).map { guard.text(it) })
        // The seeded data gives two recent scans at gate 1, so the list has two rows and the
        // empty-state label stays hidden.
        assertEquals(2, guard.findViewById<RecyclerView>(R.id.recyclerGuardRecentScans)!!.adapter!!.itemCount)
        assertEquals(View.GONE, guard.findViewById<View>(R.id.textGuardEmptyLogs)!!.visibility)

        // Gate 2 with no scans today: the gate choice reloads its (empty) telemetry.
        server.table("scans").removeIf { it["gate_location"] == "Gate 2 (Back Gate)" }
        // Index 1 is the second gate entry. Its selection triggers a reload that the next line
        // waits for.
        guard.findViewById<Spinner>(R.id.spinnerGateLocation)!!.setSelection(1)
        waitFor("gate 2") { guard.text(R.id.textTelemetryEntered) == "0" }
        assertEquals("Gate 2 (Back Gate)", guard.selectedGateLocation)
        assertEquals("Gate 2 (Back Gate)", guard.text(R.id.textGuardStation))
        assertEquals(View.VISIBLE, guard.findViewById<View>(R.id.textGuardEmptyLogs)!!.visibility)
        assertEquals(0, guard.findViewById<RecyclerView>(R.id.recyclerGuardRecentScans)!!.adapter!!.itemCount)

        // A row rebound to a scan without a photo keeps the logo when the earlier scan's photo arrives.
        val list = guard.findViewById<RecyclerView>(R.id.recyclerGuardRecentScans)!!
        val scans = list.adapter as GuardRecentScanAdapter
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The first item carries an 8×8 PNG as a base64 data URI, and the second has no photo.
        scans.updateData(listOf(GuardRecentScan(photoUrl = "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray())), GuardRecentScan()))
        val row = scans.onCreateViewHolder(list, 0)
        // Binding the same holder first to position 0 and then to position 1 mimics recycling.
        // settle() then lets position 0's image load finish, and the row must still show the logo
        // rather than the late photo.
        scans.onBindViewHolder(row, 0)
        scans.onBindViewHolder(row, 1)
        settle()
        assertEquals(R.drawable.ic_school_logo, shadowOf(row.imagePhoto.drawable).createdFromResId)
    }

    @Test
    fun manualLrnEntryRecordsAGateScanShowsTheCardThenHidesIt() {
        val guard = guard()
        fun enter(lrn: String) {
            guard.click(R.id.btnGuardManualEntry)
            val dialog = latestDialog() as AlertDialog
            // The LRN input is found by searching the dialog's decor view, since the test does not
            // use its id.
            firstEditText(dialog.window!!.decorView)!!.setText(lrn)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Idling the main looper runs the click's posted work before any assertion.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // An empty LRN is refused on the client with a toast before any request is made.
        enter("")
        assertTrue(ShadowToast.showedToast("Please enter a valid LRN."))

        enter("136512340003")
        val card = guard.findViewById<View>(R.id.cardGuardActiveResult)!!
        waitFor("result card") { card.visibility == View.VISIBLE }
        assertEquals("Carlo Reyes", guard.text(R.id.textActiveStudentName))
        assertEquals("Grade 7 - Rizal", guard.text(R.id.textActiveStudentSection))
        assertTrue(guard.text(R.id.textActiveGateRemarks).startsWith("✅ TIME IN"))
        // Recorded as this guard's scan at the selected gate; the telemetry refreshes.
        val scan = server.table("scans").last()
        assertEquals(listOf("136512340003", "TIME_IN", "guard", gate1, "Pedro Alvarez"),
            listOf("lrn", "scan_type", "role", "gate_location", "scanned_by").map { scan[it] })
        // The gate 1 count rises from the seeded 2 to 3 with this third time-in.
        waitFor("telemetry refresh") { guard.text(R.id.textTelemetryEntered) == "3" }

        // The result card hides itself on a main-looper delay. Advancing the virtual clock by 4 s
        // must pass that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(View.GONE, card.visibility)
    }

    @Test
    fun aVisitorPassQrAtTheGateTimesThatVisitorOut() {
        val guard = guard()
        // The payload has the form "VISITOR|<id>", the same as textCardQrPayload. Id 1 is the
        // first seeded visitor row, index 0 below.
        guard.handleScannedCode("VISITOR|1")
        waitFor("time-out") { toasted("Lorna Reyes timed out") }
        assertEquals("Pedro Alvarez", server.table("visitors")[0]["guard_out"])

        // A VP- pass number that was already timed out is refused with the server's message.
        guard.handleScannedCode(server.table("visitors")[1]["pass_number"].toString())
        waitFor("refusal") { toasted("(Arturo Santos) was already timed out") }
    }

    @Test
    fun issuingAPassFillsTheFormStoresItShowsTheCardAndPrintsAutomatically() {
        val slip = pairedPrinter()
        val guard = guard()
        // Saving a printer address before the pass is issued is what triggers the automatic print.
        // Compare issuePass, where the toast instead asks the guard to select a printer.
        SessionManager(guard).savedPrinterAddress = printerAddress
        guard.click(R.id.btnGuardVisitorEntry)
        val form = latestDialog()
        assertEquals(gate1, form.text(R.id.textPassGateLocation))

        // Without a name the stand-in refuses: its message, and the form stays open and usable.
        form.click(R.id.btnIssueVisitorPass)
        waitFor("refusal") { toasted("Please enter the visitor's name.") }
        assertTrue(form.isShowing)
        // After the refusal the inline issue button must be enabled again, or the guard could not
        // retry.
        assertTrue(form.view<View>(R.id.btnIssueVisitorPassInline).isEnabled)

        form.view<EditText>(R.id.editVisitorName).setText("José Peña")
        // The chips fill the text fields, and the category chip becomes visitor_type ("Alumni"),
        // which is checked in the stored row below.
        listOf(R.id.chipCatAlumni, R.id.chipPurpInquiry, R.id.chipDestRegistrar, R.id.chipIdUmid).forEach { form.click(it) }
        assertEquals(listOf("Inquiry", "Registrar", "UMID"),
            listOf(R.id.editVisitorPurpose, R.id.editVisitorDestination, R.id.editVisitorIdPresented).map { form.text(it) })
        form.click(R.id.checkLinkStudent)
        assertEquals(View.VISIBLE, form.view<View>(R.id.layoutStudentLinkFields).visibility)
        form.view<EditText>(R.id.editLinkedStudentLrn).setText("136512340003")
        form.view<EditText>(R.id.editLinkedStudentName).setText("Carlo Reyes")

        // A photo snapshot, removed, then taken again.
        fun snap() {
            form.click(R.id.btnSnapVisitorPhoto)
            // Takes the camera request the form started and answers it with RESULT_OK and a small
            // bitmap in the "data" extra.
            val request = shadowOf(guard).nextStartedActivityForResult
            shadowOf(guard).receiveResult(request.intent, Activity.RESULT_OK,
                Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        }
        snap()
        assertEquals(View.VISIBLE, form.view<View>(R.id.framePhotoThumbnail).visibility)
        form.click(R.id.btnRemoveSnapshot)
        // Removing the snapshot clears the pending base64 photo as well as hiding the thumbnail.
        assertNull(guard.pendingCapturedPhotoBase64)
        assertEquals(View.GONE, form.view<View>(R.id.framePhotoThumbnail).visibility)
        snap()
        assertNotNull(guard.pendingCapturedPhotoBase64)

        form.click(R.id.btnIssueVisitorPassInline)
        waitFor("pass card") { latestDialog() !== form }
        assertFalse(form.isShowing)
        val card = latestDialog()
        val stored = server.table("visitors").last()
        assertEquals(listOf("José Peña", "Alumni", "Inquiry", "Registrar", "UMID", "136512340003", "Carlo Reyes", gate1, "Pedro Alvarez"),
            listOf("person_name", "visitor_type", "purpose", "destination", "id_presented", "student_link_lrn", "student_link_name",
                "gate_location", "guard_on_duty").map { stored[it] })
        // A bitmap is captured, yet the stored photo is a JPEG data URI, so the app re-encodes it
        // before upload.
        assertTrue(stored["photo"].toString().startsWith("data:image/jpeg;base64,"))
        assertEquals(stored["pass_number"], card.text(R.id.textCardPassNumber))
        // The QR payload is built from the stored row's id, the same format handleScannedCode
        // accepts.
        assertEquals("VISITOR|${stored["id"]}", card.text(R.id.textCardQrPayload))
        assertEquals("Carlo Reyes (136512340003)", card.text(R.id.textCardLinkedStudent))
        assertNotNull(card.view<ImageView>(R.id.imagePassQrCode).drawable)

        // The saved printer gets the 58 mm slip at once.
        waitFor("automatic print") { toasted("Thermal receipt printed!") }
        val text = slip.text()
        for (line in listOf("PASS NO: ${stored["pass_number"]}\n", "Visitor   : José Peña\n", "To Visit  : Registrar\n",
                "Student   : Carlo Reyes\n            (136512340003)\n", "=".repeat(32) + "\n")) assertTrue(line, text.contains(line))
        // A 58 mm slip is 32 columns wide. No run of 33 '=' proves that no separator is laid out
        // for a wider paper.
        assertFalse(text.contains("=".repeat(33)))
        // The slip's text goes out in single bytes (é = E9, ñ = F1), the code page it selects: WPC1252 (ESC t 16).
        assertTrue(text.startsWith("\u001B@\u001Bt\u0010"))
        // The QR raster: 48 bytes (384 dots) a row, 256 rows.
        assertTrue(slip.has(0x1D, 0x76, 0x30, 0x00, 48, 0, 0, 1))
    }

    @Test
    fun passCardPrintsThroughThePickerFallsBackToItOnFailureSharesAndCloses() {
        val slip = pairedPrinter()
        val guard = guard()
        // No printer is saved in this test, so issuing only shows the card and a hint toast;
        // nothing is printed.
        val card = issuePass(guard, "Nena Cruz")
        assertTrue(ShadowToast.showedToast("Pass issued! Tap 'Select & Print' to configure your thermal printer."))
        val passNumber = card.text(R.id.textCardPassNumber)

        // No printer yet: the picker opens, and saving a printer prints the pass.
        card.click(R.id.btnCardThermalPrint)
        val picker = latestDialog()
        (picker.view<RadioGroup>(R.id.radioGroupDevices).getChildAt(0) as RadioButton).performClick()
        picker.click(R.id.btnDialogSave)
        waitFor("print") { toasted("Printed successfully!") }
        // Once a printer is saved, the card's print button label carries its name.
        assertEquals("🖨️ Print (PT-210)", card.text(R.id.btnCardThermalPrint))
        assertTrue(slip.text().contains("PASS NO: $passNumber\n"))

        // A failing print (Bluetooth off) reports it and offers the picker again.
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(false)
        card.click(R.id.btnCardThermalPrint)
        waitFor("print error") { toasted("Print error: Bluetooth is turned off") }
        val again = latestDialog()
        // A new picker instance, not the earlier one, proves that the failure opened the picker
        // again.
        assertTrue(again !== picker && again.findViewById<View>(R.id.radioGroupDevices) != null)
        again.dismiss()

        card.click(R.id.btnCardShare)
        val chooser = shadowOf(guard).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra(String) is deprecated from API 33 but still returns the wrapped share
        // intent.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val shared = share.getStringExtra(Intent.EXTRA_TEXT)!!
        // The guard line directly followed by the payload line pins the order of those two lines
        // in the shared text.
        assertTrue(shared, shared.contains("Pass Number: $passNumber") && shared.contains("Guard on Duty: Pedro Alvarez\nQR Code Payload: VISITOR|"))

        card.click(R.id.btnCardDone)
        assertFalse(card.isShowing)
    }

    @Test
    fun printerPickerSavesAPairedPrinterTestPrintsAt80mmAndClears() {
        val slip = pairedPrinter()
        val guard = guard()
        val session = SessionManager(guard)
        guard.click(R.id.buttonGuardPrinter)
        var picker = latestDialog()
        assertEquals("No printer configured", picker.text(R.id.textCurrentPrinterInfo))
        val device = picker.view<RadioGroup>(R.id.radioGroupDevices).getChildAt(0) as RadioButton
        // The device row label puts the name and an indented address on two lines; the
        // saved-printer label below uses the "(address)" form instead.
        assertEquals("PT-210\n    $printerAddress", device.text.toString())
        device.performClick()
        picker.click(R.id.radioPaper80mm)
        picker.click(R.id.btnDialogSave)
        assertTrue(ShadowToast.showedToast("Printer saved: PT-210 (80mm)"))
        // Saving stores the address, the name and the paper size string in the session.
        assertEquals(listOf(printerAddress, "PT-210", "80mm"), listOf(session.savedPrinterAddress, session.savedPrinterName, session.printerPaperSize))

        // Reopened: the saved printer and paper are shown; the test slip goes out at 80 mm.
        guard.click(R.id.buttonGuardPrinter)
        picker = latestDialog()
        assertEquals("PT-210\n($printerAddress)", picker.text(R.id.textCurrentPrinterInfo))
        assertTrue(picker.view<RadioButton>(R.id.radioPaper80mm).isChecked)
        picker.click(R.id.btnDialogTestPrint)
        waitFor("test print") { toasted("Test print sent successfully!") }
        assertEquals("Test receipt printed successfully!", picker.text(R.id.textTestPrintStatus))
        val text = slip.text()
        for (line in listOf("PRINTER DIAGNOSTIC TEST\n", "Paper Size  : 80mm (48 Columns)\n", "=".repeat(48) + "\n"))
            assertTrue(line, text.contains(line))
        // 72 bytes (576 dots) a row, 320 rows, then the cut.
        assertTrue(slip.has(0x1D, 0x76, 0x30, 0x00, 72, 0, 0x40, 1))
        // The slip ends with three line feeds followed by GS V 'B' 0.
        assertTrue(text.endsWith("\n\n\n\u001DVB\u0000"))

        // Clearing resets both the picker's label and the stored address.
        picker.click(R.id.btnClearPrinter)
        assertEquals("No printer configured", picker.text(R.id.textCurrentPrinterInfo))
        assertNull(session.savedPrinterAddress)
    }

    @Test
    fun activeVisitorsListSearchesRefreshesTimesOutAndReprints() {
        val guard = guard()
        guard.click(R.id.btnGuardActiveVisitors)
        val list = latestDialog()
        waitFor("list") { list.text(R.id.textActiveVisitorsCountBadge) == "1 Inside" }
        // The dashboard button shows the same count as the list badge.
        assertEquals("👥 Inside (1)", guard.text(R.id.btnGuardActiveVisitors))

        // A visitor logged at this gate meanwhile appears on refresh.
        runBlocking {
            // The suspend API call is made directly, outside the UI, so the list only learns of
            // the new visitor when it is refreshed.
            ApiClient.apiService.logGateVisitor(personName = "Ramon Garcia", visitorType = "Parent / Guardian", purpose = "Fetch Student",
                destination = "Registrar", gateLocation = gate1, schoolSource = "tvnhs")
        }
        list.click(R.id.btnRefreshActiveVisitors)
        waitFor("refresh") { list.text(R.id.textActiveVisitorsCountBadge) == "2 Inside" }
        val recycler = list.view<RecyclerView>(R.id.recyclerActiveVisitors)
        // The lowercase query still matches one visitor, and the count is checked at once because
        // filtering happens synchronously on text change.
        list.view<EditText>(R.id.editSearchActiveVisitors).setText("lorna")
        assertEquals(1, recycler.adapter!!.itemCount)
        list.view<EditText>(R.id.editSearchActiveVisitors).setText("")
        assertEquals(2, recycler.adapter!!.itemCount)

        // Time-Out asks first, then the list reloads without that visitor.
        recycler.row(0).findViewById<View>(R.id.btnItemTimeOut).performClick()
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("time-out") { list.text(R.id.textActiveVisitorsCountBadge) == "1 Inside" }
        assertNotNull(server.table("visitors")[0]["time_out"])

        // After the time-out, the only row left is the newly logged visitor, and reprinting opens
        // its pass card.
        recycler.row(0).findViewById<View>(R.id.btnItemReprint).performClick()
        assertEquals("Ramon Garcia", latestDialog().text(R.id.textCardVisitorName))
    }

    @Test
    fun logoutClearsTheSessionAndOpensLogin() {
        val guard = guard()
        // Logout clears the session, starts LoginActivity and finishes the dashboard.
        guard.click(R.id.buttonGuardLogout)
        assertFalse(SessionManager(guard).isLoggedIn)
        assertEquals(LoginActivity::class.java.name, shadowOf(guard).nextStartedActivity.component!!.className)
        assertTrue(guard.isFinishing)
    }
}
