/*
 * Drives ClassroomScannerActivity in Robolectric against a local SchoolServer. Each scenario logs
 * in through the login screen, first as a teacher and then as an admin, opens the scanner and
 * enters or decodes LRNs. It then checks the result card, the badges, today's list sheet, the
 * offline queue and the server's attendance and scans tables. setUp starts a server, initialises
 * ML Kit, marks the network validated and grants the camera. asTeacherThenAdmin replaces the
 * server, logs out and empties the queue before each login, so the two passes never see each
 * other's scans. network(up) switches connectivity during a test to push scans onto the queue's
 * offline path.
 */
package com.example

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.util.Size
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.api.ApiClient
import com.example.api.ApiService
import com.example.utils.ClassroomOfflineSyncManager
import com.example.utils.SessionManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.mlkit.common.sdkinternal.MlKitContext
import java.lang.reflect.Proxy
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder
import schoolserver.SchoolServer

@RunWith(RobolectricTestRunner::class)
class ClassroomScannerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The queue is built on the same application as the scanner, so the tests read back and clear
     * the rows the scanner writes, for example the pending LRN in the offline test.
     */
    private val queue = ClassroomOfflineSyncManager(app)
    /**
     * The date is ISO yyyy-MM-dd, the form the server's attendance and scans rows hold in date;
     * attendance() and the batch check match on it.
     */
    private val today = LocalDate.now().toString()
    /**
     * The server is a lateinit var because asTeacherThenAdmin replaces it during a test;
     * stopServer stops whichever server is current when the test ends.
     */
    private lateinit var server: SchoolServer

    @Before
    fun setUp() {
        server = StandIn.start()
        // The host's part: ML Kit's provider does not run here, and the network starts validated.
        MlKitContext.initializeIfNeeded(app)
        // The network starts validated, so scans go live by default; each test that goes offline
        // switches back up before its pass ends.
        network(up = true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * This replaces the active network's capabilities. With up, the network gets INTERNET and
     * VALIDATED; otherwise it gets an empty set, which the scanner shows as Offline Mode and
     * answers by queueing.
     */
    private fun network(up: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (up) for (c in intArrayOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            shadowOf(caps).addCapability(c)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Logs in through LoginActivity (teacher, then admin, each against a fresh server) and opens the scanner. */
    private fun asTeacherThenAdmin(block: (scanner: ClassroomScannerActivity, teacher: Boolean) -> Unit) {
        // The block runs in two passes over the same code, teacher first; the Boolean passed to it
        // is true only for the teacher login.
        for ((user, password) in listOf("msantos" to "teacher123", "admin.tvnhs" to "admin123")) {
            // Each pass gets a new server, no session and an empty queue, so figures such as
            // "Scanned: 1" and the table contents start the same for both roles.
            server.stop()
            server = StandIn.start()
            SessionManager(app).logout()
            queue.clearAllScans()
            val login = submitLogin(user, password)
            // The login activity finishing is the sign that the login went through and stored its
            // session.
            waitFor("login of $user") { login.isFinishing }
            // setup() runs create, start and resume, so the scanner starts with the session the
            // login just stored.
            block(Robolectric.buildActivity(ClassroomScannerActivity::class.java).setup().get(), user == "msantos")
        }
    }

    private fun ClassroomScannerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Manual LRN entry, the path a decoded barcode takes too; waits for a card whose status holds [expect]. */
    private fun ClassroomScannerActivity.enter(lrn: String, expect: String? = null) {
        findViewById<TextView>(R.id.textResultStatusLabel).text = ""    // so an equal card for the next scan is seen
        findViewById<View>(R.id.buttonManualEntry).performClick()
        // Manual entry opens an AlertDialog whose custom frame holds the LRN field as its first
        // child; androidx.appcompat.R.id.custom is where AlertDialog puts a setView view.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText).setText(lrn)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the work the click posted to the main thread; the server reply can come
        // later, which is why waitFor then polls for the card.
        shadowOf(Looper.getMainLooper()).idle()
        if (expect != null) waitFor("card \"$expect\" for $lrn") { text(R.id.textResultStatusLabel).contains(expect) }
    }

    /**
     * This returns today's attendance row for the LRN, or null if the server has none. Tests also
     * edit the returned map in place to change what the server holds.
     */
    private fun attendance(lrn: String) = server.table("attendance").firstOrNull { it["lrn"] == lrn && it["date"] == today }

    @Test
    fun manualEntryRecordsTheScanLiveAndTheCardDismissesItself() = asTeacherThenAdmin { scanner, teacher ->
        val (lrn, name, section, adviser) = if (teacher) listOf("136512340003", "Carlo Reyes", "Rizal", "Maria Santos")
            else listOf("136512340005", "Liza Mendoza", "Mabini", "Jose Ramos")
        // An empty entry is refused by the dialog itself.
        scanner.enter("")
        assertTrue(ShadowToast.showedToast("Please enter a valid LRN."))
        // The refused entry shows no result card.
        assertEquals(View.GONE, scanner.findViewById<View>(R.id.cardLastScanned).visibility)

        // Both roles may time in a learner from the teacher's own section; the expected name,
        // section and adviser come from the pair chosen above.
        scanner.enter(lrn, "✅ TIME IN LOGGED")
        assertEquals(name, scanner.text(R.id.textResultStudentName))
        assertEquals("LRN: $lrn • $section", scanner.text(R.id.textResultLrn))
        assertEquals("🟢 Live Synced", scanner.text(R.id.textResultSyncBadge))
        assertEquals("Adviser: $adviser", scanner.text(R.id.textResultAdviser))
        // The count badge counts this session's scans, so it reads 1 after the first accepted
        // entry.
        assertEquals("Scanned: 1", scanner.text(R.id.textScanCountBadge))
        // The stand-in holds the time-in: the parent's live status and the dashboards' counts read it.
        assertTrue(attendance(lrn)!!["time_in"] != null)
        // The server records the scanning role on each scans row, so the last row shows who
        // scanned.
        assertEquals(if (teacher) "teacher" else "admin", server.table("scans").last()["role"])

        // The card hides itself after a delay; idling 2.5 s plus a 200 ms margin of looper time
        // moves past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500 + 200))
        assertEquals(View.GONE, scanner.findViewById<View>(R.id.cardLastScanned).visibility)
    }

    @Test
    fun aDecodedCodeStillInViewAfterItsCardIsNotSentAgainWithinFiveSeconds() = asTeacherThenAdmin { scanner, _ ->
        // Where the camera path goes once ML Kit has decoded a frame (no decoder runs here).
        val decoded = ClassroomScannerActivity::class.java.getDeclaredMethod("handleScannedLrn", String::class.java).apply { isAccessible = true }
        decoded(scanner, "136512340003")
        waitFor("time-in card") { scanner.text(R.id.textResultStatusLabel).contains("✅ TIME IN LOGGED") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500 + 200))
        val card = scanner.findViewById<View>(R.id.cardLastScanned)
        assertEquals(View.GONE, card.visibility)
        // The same LRN arrives again within five seconds of the first. The card stays hidden, so
        // no second result was shown or sent.
        decoded(scanner, "136512340003")
        settle()
        assertEquals(View.GONE, card.visibility)
    }

    @Test
    fun cooldownRepeatedTimeOutAndOtherSectionShowTheirAlertCards() = asTeacherThenAdmin { scanner, teacher ->
        scanner.enter("136512340003", "✅ TIME IN LOGGED")
        // A second entry for the same learner at once falls inside the one-minute cooldown after a
        // time-in.
        scanner.enter("136512340003", "⏳ PLEASE WAIT (1-MIN COOLDOWN AFTER TIME IN)")
        assertEquals("⏳ Cooldown", scanner.text(R.id.textResultSyncBadge))

        // Bea timed in at the gate five minutes ago: the next scan times her out, the one after is refused.
        attendance("136512340004")!!["time_in"] = LocalTime.now().minusMinutes(5).format(DateTimeFormatter.ofPattern("HH:mm:ss"))
        scanner.enter("136512340004", "🏃 TIME OUT LOGGED")
        assertTrue(attendance("136512340004")!!["time_out"] != null)
        // A third entry after the time-out is refused, and the stored time_out keeps its first
        // value.
        scanner.enter("136512340004", "🏃 ATTENDANCE COMPLETE (NO OVERWRITE)")
        assertEquals("ℹ️ Completed", scanner.text(R.id.textResultSyncBadge))

        // Liza is in Grade 10 Mabini: refused for Maria Santos's Rizal class, recorded for the admin.
        if (teacher) {
            // The teacher's advisory is one section, so a learner from another section is refused
            // and the card names the teacher's own section.
            scanner.enter("136512340005", "🚫 SECTION MISMATCH")
            assertEquals("Your Advisory: Rizal", scanner.text(R.id.textResultAdviser))
            // A refused scan leaves no attendance row on the server.
            assertNull(attendance("136512340005"))
        } else {
            scanner.enter("136512340005", "✅ TIME IN LOGGED")
        }
    }

    @Test
    fun visitorPassCodeIsRefusedAndRecordsNothing() = asTeacherThenAdmin { scanner, teacher ->
        // A pass number (VP-…) for the teacher, a pass QR (VISITOR|…) for the admin: the camera path stops these before
        // extractLrn; entered by hand they reach the server, which has no learner for them.
        val code = server.table("visitors").first()[if (teacher) "pass_number" else "qr_payload"] as String
        // The scans count is taken before the entry; an equal count afterwards shows the server
        // stored nothing for the unknown code.
        val scans = server.table("scans").size
        scanner.enter(code, "⚠️ No student found")
        assertEquals("❌ Error", scanner.text(R.id.textResultSyncBadge))
        assertEquals("Student ($code)", scanner.text(R.id.textResultStudentName))
        assertEquals(scans, server.table("scans").size)
        // Nothing is queued locally either, since the scan was answered rather than failed.
        assertTrue(queue.getAllScans().isEmpty())
    }

    @Test
    fun offlineScanIsQueuedAndTheBadgesShowIt() = asTeacherThenAdmin { scanner, _ ->
        network(up = false)
        // With the network down, the entry is queued and the card still reports a time-in, with a
        // different sync badge.
        scanner.enter("136512340003", "✅ TIME IN LOGGED")
        assertEquals("🟡 Saved Offline", scanner.text(R.id.textResultSyncBadge))
        assertEquals("🟠 Offline Mode", scanner.text(R.id.textConnectionBadge))
        assertEquals("Scanned: 1", scanner.text(R.id.textScanCountBadge))
        // The Sync button shows the pending count, so one offline time-in gives "(1)".
        assertEquals("🔄 Sync (1)", scanner.text(R.id.btnSyncNow))
        assertEquals(listOf("136512340003"), queue.getPendingScans().map { it.lrn })
        // The server has no row yet, because the scan exists only in the local queue.
        assertNull(attendance("136512340003"))
        // The network comes back before the block returns, since the next pass logs in over the
        // network.
        network(up = true)
    }

    @Test
    fun syncNowAndTheSheetsSyncSendThePendingScans() = asTeacherThenAdmin { scanner, _ ->
        network(up = false)
        // The scan is queued while offline, then the network returns before Sync Now, so the row
        // goes out through the batch call.
        scanner.enter("136512340003", "✅ TIME IN LOGGED")
        network(up = true)
        scanner.findViewById<View>(R.id.btnSyncNow).performClick()
        // The Sync button hides once nothing is pending, which is the sign the batch has finished.
        waitFor("sync") { scanner.findViewById<View>(R.id.btnSyncNow).visibility == View.GONE }
        assertTrue(queue.getPendingScans().isEmpty())
        assertTrue(attendance("136512340003")!!["time_in"] != null)

        network(up = false)
        scanner.enter("136512340005", "✅ TIME IN LOGGED")
        network(up = true)
        // A second offline scan is sent this time from the list sheet's own sync button instead of
        // the main one.
        val sheet = openSheet(scanner)
        sheet.findViewById<View>(R.id.btnSheetSync)!!.performClick()
        waitFor("sheet sync") { sheet.findViewById<View>(R.id.btnSheetSync)!!.visibility == View.GONE }
        assertTrue(queue.getPendingScans().isEmpty())
        assertTrue(attendance("136512340005")!!["time_in"] != null)
        // Both queued scans reached the server by the batch path, not the live one, as the last
        // two of today's source values show.
        assertEquals(listOf("batch", "batch"), server.table("scans").filter { it["date"] == today }.map { it["source"] }.takeLast(2))
        // Two scans today and none pending, after both syncs.
        assertEquals("Total Today: 2 • Pending Offline: 0", sheet.findViewById<TextView>(R.id.textSheetSubtitle)!!.text.toString())
    }

    @Test
    fun aScanMergedWhileTheBatchIsInFlightIsSentByTheNextSync() = runBlocking {
        // recordScan is called offline, so the queue gets a time-in row; once the network is back,
        // that row is the single pending one the batch will send.
        network(up = false)
        queue.recordScan(ApiClient.apiService, "136512340003", teacherName = "Maria Santos", schoolSource = "tvnhs")
        network(up = true)
        val sent = queue.getPendingScans().single()
        // The time-out merges into the row while the batch that carries its time-in is on its way.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
            if (method.name == "batchClassroomScans") queue.saveScan(sent.copy(scanType = "TIME_OUT", timeOut = "23:59:59"))
            // args is null for a method without parameters, so orEmpty is applied before
            // spreading.
            method.invoke(ApiClient.apiService, *args.orEmpty())
        } as ApiService
        queue.syncPendingBatch(api, "Maria Santos", "tvnhs")
        queue.syncPendingBatch(ApiClient.apiService, "Maria Santos", "tvnhs")
        assertEquals("23:59:59", attendance("136512340003")!!["time_out"])
    }

    private fun openSheet(scanner: ClassroomScannerActivity): BottomSheetDialog {
        // The list button opens today's sheet; idling lets it show before getLatestDialog fetches
        // it.
        scanner.findViewById<View>(R.id.buttonViewList).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as BottomSheetDialog
    }

    @Test
    fun todaysListShowsLiveAndOfflineScansWithTotals() = asTeacherThenAdmin { scanner, _ ->
        val empty = openSheet(scanner)
        // Before any scan, the sheet shows zero totals and the empty-list text.
        assertEquals("Total Today: 0 • Pending Offline: 0", empty.findViewById<TextView>(R.id.textSheetSubtitle)!!.text.toString())
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.textEmptyList)!!.visibility)
        // The sheet is dismissed so the next openSheet returns a new sheet built from the new
        // scans.
        empty.dismiss()

        // One live scan followed by one offline scan gives a total of 2 with 1 pending.
        scanner.enter("136512340003", "✅ TIME IN LOGGED")
        network(up = false)
        scanner.enter("136512340005", "✅ TIME IN LOGGED")
        val sheet = openSheet(scanner)
        assertEquals("Total Today: 2 • Pending Offline: 1", sheet.findViewById<TextView>(R.id.textSheetSubtitle)!!.text.toString())
        assertEquals("🔄 Sync (1)", sheet.findViewById<TextView>(R.id.btnSheetSync)!!.text.toString())
        val rows = sheet.findViewById<RecyclerView>(R.id.recyclerScannedList)!!
        fun row(i: Int, id: Int) = rows.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id).text.toString()
        // The offline scan, the later of the two, is at position 0, so the list shows the newest
        // first.
        assertEquals("🟡 Offline", row(0, R.id.textSyncStatus))
        assertEquals("🟢 Live", row(1, R.id.textSyncStatus))
        assertEquals("Carlo Reyes", row(1, R.id.textStudentName))
        assertTrue(row(1, R.id.textScanDetails).startsWith("TIME IN • "))
        network(up = true)
    }

    @Test
    fun torchTogglesWithABoundCameraBackClosesAndADeniedPermissionCloses() {
        // This describes one back camera with a flash, an orientation, a hardware level and output
        // sizes for three formats, so CameraX in Robolectric can bind the preview and the
        // analyzer.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(0))
            // Output sizes per HAL format: BLOB (JPEG), IMPLEMENTATION_DEFINED (preview), YCbCr_420_888 (analysis).
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
                for (format in intArrayOf(0x21, 0x22, 0x23)) for (size in listOf(Size(1920, 1080), Size(640, 480), Size(320, 240))) addOutputSize(format, size)
            }.build())
        }
        // The camera is registered before the scanners start, so every scanner in both passes
        // finds it.
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)

        asTeacherThenAdmin { scanner, _ ->
            val flash = scanner.findViewById<ImageButton>(R.id.buttonFlash)
            // icon() reads the resource id the flash drawable was made from. The wait below keeps
            // clicking until that id is the on icon, because clicks before the bind change
            // nothing.
            fun icon() = shadowOf(flash.drawable).createdFromResId
            // The torch does nothing until CameraX has bound the camera with the preview and the analyzer.
            waitFor("camera bound") { flash.performClick(); icon() == R.drawable.ic_flash_on }
            // One more click after the bind turns the torch off again.
            flash.performClick()
            assertEquals(R.drawable.ic_flash_off, icon())

            scanner.findViewById<View>(R.id.buttonBack).performClick()
            // The back button finishes the scanner.
            assertTrue(scanner.isFinishing)
        }

        // After both passes, a scanner started with the camera denied asks for it. The denied
        // reply is fed back to it, and it shows the toast and finishes.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val denied = Robolectric.buildActivity(ClassroomScannerActivity::class.java).setup().get()
        // The activity's last permission request supplies the request code and the permission
        // names for the simulated reply.
        val request = shadowOf(denied).lastRequestedPermission
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ShadowToast.showedToast("Camera permission is required to scan student IDs."))
        assertTrue(denied.isFinishing)
    }
}
