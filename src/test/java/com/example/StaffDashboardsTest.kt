/*
 * Drives the teacher, registrar and admin dashboards against a SchoolServer started before each
 * test and stopped after it. The recorded PDF generator calls are also cleared before each test.
 * Helpers read texts from views and dialogs, lay out RecyclerViews so their rows exist, and fire
 * SwipeRefreshLayout's listener by reflection. Scans, visitors and letter changes are written
 * through ApiClient.apiService, so the next refresh or 10-second poll must show them. Tests cover
 * counts and recent logs, and excuse-letter review through the filter tabs with the server's
 * status and remarks checked. They also cover DepEd SF2 and SF1 generation, the no-classes
 * broadcast, the settings sheet with logout, and the classroom scanner cards.
 */
package com.example

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.api.ApiClient
import com.example.models.Sf2Response
import com.example.utils.SessionManager
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer

@RunWith(RobolectricTestRunner::class)
class StaffDashboardsTest {
    private lateinit var server: SchoolServer

    @Before
    fun startServer() {
        server = StandIn.start()
        // generatedForms is a top-level list shared across the JVM, so clearing it lets each test
        // count its generator calls from index 0.
        generatedForms.clear()
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The view must exist under this id; a missing one throws a NullPointerException when its text
     * is read.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first, in child order, collecting every TextView's text, Buttons and EditTexts
     * included since they extend TextView.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows of a list, laid out at full height. */
    private fun rows(rv: RecyclerView): List<View> {
        // Views are not laid out unless asked. Measuring 1080 px wide with unbounded height makes
        // the RecyclerView bind every item rather than only those a screen would fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        rv.layout(0, 0, 1080, rv.measuredHeight)
        // After this layout the children follow adapter order, so index 0 is the first item shown.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun rowTexts(rv: RecyclerView, id: Int) = rows(rv).map { it.findViewById<TextView>(id).text.toString() }


    /**
     * The latest dialog's whole window is read, so titles and button labels count as well as the
     * message.
     */
    private fun lastDialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    private fun pullToRefresh(a: Activity) {
        // mListener is SwipeRefreshLayout's own field, read by reflection. Calling its onRefresh
        // runs the activity's refresh handler the way a swipe would, without simulating a gesture.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(a.findViewById(R.id.swipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * runBlocking runs the suspend call on the test thread and returns only after the server has
     * answered.
     */
    private fun gateScan(lrn: String, type: String, time: String) = runBlocking {
        ApiClient.apiService.recordClassroomScan(lrn = lrn, scanType = type, time = time, schoolSource = "tvnhs")
    }

    /**
     * Reads a letter's row from the server by its numeric id; first throws when no row matches.
     */
    private fun letter(id: Int) = server.table("excuse_letters").first { it["id"] == id }

    @Test
    fun teacherDashboardShowsTheAdvisoryClassAndReloadsOnRefreshAndPoll() {
        val a = loginTo("msantos", "teacher123")
        assertTrue(a is TeacherDashboardActivity)
        // The advisory class has three students; this condition checks that the loaded count is on
        // screen.
        waitFor("dashboard") { a.text(R.id.studentTotalText) == "Total Class: 3" }
        assertEquals(
            listOf("Welcome, Maria Santos", "Role: teacher", "Position: Teacher III", "Advisory Section: Grade 7 - Rizal",
                "Shift: WD", "Tropical Village National High School", "TVNHS • Faculty Portal",
                "Present: 2", "Late: 0", "Absent: 1"),
            listOf(R.id.welcomeText, R.id.roleText, R.id.positionText, R.id.gradeSectionText, R.id.assignedShiftText,
                R.id.schoolNameText, R.id.schoolCodeBadge, R.id.studentPresentText, R.id.studentLateText,
                R.id.studentAbsentText).map { a.text(it) })
        // The campus bar's background must be a ColorDrawable of #006837, or the cast throws.
        assertEquals(Color.parseColor("#006837"), (a.findViewById<View>(R.id.campusBar).background as ColorDrawable).color)
        val logs = a.findViewById<RecyclerView>(R.id.recentLogsRecyclerView)
        // Two rows for two present students: the absent third has no log yet.
        assertEquals(listOf("Bea Garcia", "Juan Miguel Dela Cruz"), rowTexts(logs, R.id.nameText))

        // Carlo reaches the gate late; pulling to refresh shows it.
        gateScan("136512340003", "TIME_IN", "07:45")
        pullToRefresh(a)
        waitFor("refresh") { a.text(R.id.studentLateText) == "Late: 1" }
        assertEquals("Absent: 0", a.text(R.id.studentAbsentText))

        // Juan leaves; the next 10-second poll brings his time-out to the top of the logs.
        gateScan("136512340001", "TIME_OUT", "17:05")
        // idleFor moves the paused main looper's clock forward 10 seconds, so a poll scheduled
        // there runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // 17:05 shows as 05:05 PM in the 12-hour format, and the newest log moves to the top.
        waitFor("poll") { rowTexts(logs, R.id.timeOutText).first() == "Out: 05:05 PM" }
        assertEquals("Juan Miguel Dela Cruz", rowTexts(logs, R.id.nameText).first())
    }

    @Test
    fun teacherReviewsTheAdvisoryLettersThroughTheTabs() {
        val a = loginTo("msantos", "teacher123")
        val tabs = a.findViewById<TabLayout>(R.id.teacherExcuseFilterTabs)
        val list = a.findViewById<RecyclerView>(R.id.excuseRecyclerView)
        // Judging by the assertions below, tab 0 lists pending letters, tab 1 approved, tab 2
        // rejected and tab 3 all.
        waitFor("letters") { a.text(R.id.excuseCountBadge) == "1 Pending" }
        fun statuses() = rowTexts(list, R.id.statusBadge)
        assertEquals(listOf("PENDING"), statuses())
        tabs.getTabAt(1)!!.select()
        assertEquals(listOf("APPROVED"), statuses())
        tabs.getTabAt(2)!!.select()
        assertEquals("No rejected excuse letters found.", a.text(R.id.teacherEmptyExcuseText))
        // An empty tab hides the list and shows the empty-state text instead.
        assertEquals(View.GONE, list.visibility)
        tabs.getTabAt(3)!!.select()
        assertEquals(listOf("PENDING", "APPROVED"), statuses())

        // The attachment (a data URL) opens in the zoom view.
        tabs.getTabAt(0)!!.select()
        // rows lays the list out again after the tab change, so index 0 is the single pending
        // letter.
        rows(list)[0].findViewById<View>(R.id.viewAttachmentButton).performClick()
        assertTrue(dialogWith(R.id.zoomedPhotoImageView).isShowing)

        rows(list)[0].findViewById<View>(R.id.approveButton).performClick()
        waitFor("approval") { a.text(R.id.excuseCountBadge) == "0 Pending" }
        assertEquals("Excuse note Approved successfully!", ShadowToast.getTextOfLatestToast())
        assertEquals("No pending excuse letters found for your advisory class.", a.text(R.id.teacherEmptyExcuseText))
        // Letter 3 was the pending one. Its server row now holds the new status and a remark
        // naming the reviewer.
        assertEquals("Approved", letter(3)["status"])
        assertEquals("Reviewed by Maria Santos", letter(3)["remarks"])
        tabs.getTabAt(3)!!.select()
        // In the All tab, both letters are now approved.
        assertEquals(listOf("APPROVED", "APPROVED"), statuses())
    }

    @Test
    fun registrarDashboardCountsTheSchoolAndReloadsOnRefreshAndPoll() {
        val a = loginTo("registrar.tvnhs", "registrar123")
        assertTrue(a is AdminDashboardActivity)
        waitFor("dashboard") { a.text(R.id.studentTotalText) == "Total: 5" }
        // Students count 2 + 1 + 2 and staff count 3 + 1 + 1, so both come to 5.
        assertEquals(
            listOf("Welcome, Carmen Aquino", "registrar", "Present: 2", "Late: 1", "Absent: 2", "Total: 5", "Present: 3",
                "Late: 1", "Absent: 1", "Total Today: 2", "Currently Inside: 1"),
            listOf(R.id.welcomeText, R.id.roleText, R.id.studentPresentText, R.id.studentLateText, R.id.studentAbsentText,
                R.id.staffTotalText, R.id.staffPresentText, R.id.staffLateText, R.id.staffAbsentText,
                R.id.visitorTotalText, R.id.visitorInsideText).map { a.text(it) })
        val logs = a.findViewById<RecyclerView>(R.id.recentLogsRecyclerView)
        // Four logs, one for each present or late staff member: 3 + 1; the absent one has none.
        assertEquals(listOf("Jose Ramos", "Ricardo Lim", "Maria Santos", "Pedro Alvarez"), rowTexts(logs, R.id.nameText))
        assertEquals(listOf("LATE", "PRESENT", "PRESENT", "PRESENT"), rowTexts(logs, R.id.statusText))

        // A visitor comes in: pull to refresh.
        runBlocking {
            // A visitor logged through the API adds to today's total and to those still inside.
            ApiClient.apiService.logGateVisitor(personName = "Nora Diaz", visitorType = "Visitor", purpose = "Enrollment",
                destination = "Registrar", schoolSource = "tvnhs")
        }
        pullToRefresh(a)
        waitFor("refresh") { a.text(R.id.visitorTotalText) == "Total Today: 3" }
        assertEquals("Currently Inside: 2", a.text(R.id.visitorInsideText))

        // Another leaves: the 10-second poll.
        runBlocking { ApiClient.apiService.timeoutVisitor(visitorId = "1", schoolSource = "tvnhs") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitFor("poll") { a.text(R.id.visitorInsideText) == "Currently Inside: 1" }
    }

    @Test
    fun adminReviewsTheWholeSchoolsLetters() {
        val a = loginTo("admin.tvnhs", "admin123")
        val list = a.findViewById<RecyclerView>(R.id.adminExcuseRecyclerView)
        waitFor("letters") { a.text(R.id.adminExcuseCountBadge) == "1 Pending" }
        // The admin's All tab lists letters from every section, three in all, with the pending
        // letter 3 first.
        a.findViewById<TabLayout>(R.id.adminExcuseFilterTabs).getTabAt(3)!!.select()
        assertEquals(listOf("Juan Miguel Dela Cruz", "Juan Miguel Dela Cruz", "Ana Sofia Dela Cruz"),
            rowTexts(list, R.id.studentNameText))

        // Row 0 is letter 3, the only pending one, so rejecting it brings the pending badge to 0.
        rows(list)[0].findViewById<View>(R.id.rejectButton).performClick()
        waitFor("rejection") { a.text(R.id.adminExcuseCountBadge) == "0 Pending" }
        assertEquals("Excuse note Rejected successfully!", ShadowToast.getTextOfLatestToast())
        assertEquals("Rejected", letter(3)["status"])
        // The admin's remark names the role and the reviewer.
        assertEquals("Reviewed by Admin (Ricardo Lim)", letter(3)["remarks"])
        a.findViewById<TabLayout>(R.id.adminExcuseFilterTabs).getTabAt(2)!!.select()
        // The Rejected tab now shows the new rejection plus one that was already rejected.
        assertEquals(listOf("REJECTED", "REJECTED"), rowTexts(list, R.id.statusBadge))
    }

    @Test
    fun depEdFormsFetchTheSectionAndWriteItsPdf() {
        val teacher = loginTo("msantos", "teacher123")
        waitFor("dashboard") { teacher.text(R.id.studentTotalText) == "Total Class: 3" }
        teacher.findViewById<View>(R.id.cardDepEdFormsTeacher).performClick()
        var sheet = dialogWith(R.id.btnGenerateDepedPdf)
        // The sheet opens with the teacher's advisory section already filled in.
        assertEquals("Rizal", sheet.findViewById<EditText>(R.id.depedSectionInput).text.toString())
        sheet.findViewById<View>(R.id.btnGenerateDepedPdf).performClick()
        waitFor("SF2") { generatedForms.isNotEmpty() }
        // single fails if the generator was called more than once for this press.
        val (sf2, signer) = generatedForms.single()
        assertEquals(listOf("Maria Santos", "Grade 7"), listOf(signer, sf2.gradeLevel))
        assertEquals("Tropical Village National High School", sf2.schoolInfo?.schoolName)
        assertEquals(listOf("Juan Miguel Dela Cruz", "Carlo Reyes"), sf2.maleStudents!!.map { it.fullname })
        assertEquals(listOf("Bea Garcia"), sf2.femaleStudents!!.map { it.fullname })
        // The matrix is keyed by LRN, then by ISO date; Juan's entry for today is Present.
        assertEquals("Present", sf2.attendanceMatrix!!["136512340001"]!![LocalDate.now().toString()]?.status)
        // The SF2 file name carries the section and the current yyyy-MM, formatted in Locale.US,
        // and the PDF has one page.
        assertEquals("DepEd_SF2_Rizal_${SimpleDateFormat("yyyy-MM", Locale.US).format(Date())}.pdf" to 1, openedPdf(teacher))
        // The sheet closes once the form is generated.
        assertFalse(sheet.isShowing)

        // An empty section is refused by the sheet itself.
        teacher.findViewById<View>(R.id.cardDepEdFormsTeacher).performClick()
        sheet = dialogWith(R.id.btnGenerateDepedPdf)
        sheet.findViewById<EditText>(R.id.depedSectionInput).setText("")
        sheet.findViewById<View>(R.id.btnGenerateDepedPdf).performClick()
        assertEquals("Please enter your advisory section name.", ShadowToast.getTextOfLatestToast())
        // After the local refusal the sheet stays open.
        assertTrue(sheet.isShowing)
        sheet.dismiss()

        // The admin's SF1 for another section; a section the school lacks gets the server's message.
        SessionManager(teacher).logout()
        val admin = loginTo("admin.tvnhs", "admin123")
        admin.findViewById<View>(R.id.cardDepEdFormsAdmin).performClick()
        sheet = dialogWith(R.id.btnGenerateDepedPdf)
        sheet.findViewById<MaterialButtonToggleGroup>(R.id.formTypeToggleGroup).check(R.id.btnSelectSf1)
        // Choosing SF1 hides the month selector; its file name ends in Masterlist rather than a
        // month.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.monthSelectorContainer).visibility)
        sheet.findViewById<EditText>(R.id.depedSectionInput).setText("Narra")
        sheet.findViewById<View>(R.id.btnGenerateDepedPdf).performClick()
        // The server's refusal message quotes the requested section.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "No students found for section \"Narra\"." }
        // After a refusal the sheet stays open with its button enabled, ready for another try.
        assertTrue(sheet.isShowing && sheet.findViewById<View>(R.id.btnGenerateDepedPdf).isEnabled)
        sheet.findViewById<EditText>(R.id.depedSectionInput).setText("Mabini")
        sheet.findViewById<EditText>(R.id.depedGradeInput).setText("Grade 10")
        sheet.findViewById<View>(R.id.btnGenerateDepedPdf).performClick()
        waitFor("SF1") { generatedForms.size == 2 }
        // Index 1 is the SF1 call, since the teacher's SF2 is index 0.
        val (sf1, signer1) = generatedForms[1]
        // The signer is the admin's own name.
        assertEquals("Ricardo Lim", signer1)
        assertEquals(listOf("Ana Sofia Dela Cruz", "Liza Mendoza"), sf1.femaleStudents!!.map { it.fullname })
        assertEquals("DepEd_SF1_Mabini_Masterlist.pdf" to 1, openedPdf(admin))
    }

    @Test
    fun adminBroadcastsNoClassesWithThePickedOrTypedReason() {
        val a = loginTo("admin.tvnhs", "admin123")
        a.findViewById<View>(R.id.broadcastButton).performClick()
        val dialog = dialogWith(R.id.sendBroadcastButton)
        val preview = dialog.findViewById<TextView>(R.id.dialogMessageText)
        // Until a reason is chosen, the preview shows a placeholder in the reason slot.
        assertTrue(preview.text.contains("due to [Reason Dropdown/Input]."))
        dialog.findViewById<View>(R.id.sendBroadcastButton).performClick()
        // Sending without a reason is refused with a toast.
        assertEquals("Please select a reason first", ShadowToast.getTextOfLatestToast())

        // A pick from the dropdown: the field takes the item and the preview follows.
        val reason = dialog.findViewById<AutoCompleteTextView>(R.id.reasonAutoComplete)
        // With filter false, setText fills the field without showing suggestions. The item-click
        // listener is then invoked by hand, because setText does not fire it.
        reason.setText(reason.adapter.getItem(1).toString(), false)
        reason.onItemClickListener.onItemClick(null, reason, 1, 1L)
        val message = preview.text.toString()
        // The school name appears in capitals, and the picked reason fills the slot at the end.
        assertTrue(message, message.startsWith("ADVISORY: TROPICAL VILLAGE NATIONAL HIGH SCHOOL announces that there will be NO CLASSES today"))
        assertTrue(message.endsWith("due to Suspension of Classes. Please stay safe and monitor official announcements."))

        dialog.findViewById<View>(R.id.sendBroadcastButton).performClick()
        waitFor("broadcast") { !dialog.isShowing }
        assertEquals("Broadcast Sent Successfully!", ShadowToast.getTextOfLatestToast())
        val stored = server.table("broadcasts").single()
        // The stored row keeps the school, the kind broadcast_no_classes, the exact previewed
        // message and the reason.
        assertEquals(listOf("tvnhs", "broadcast_no_classes", message, "Suspension of Classes"),
            listOf(stored["school"], stored["kind"], stored["message"], stored["reason"]))

        // A reason typed instead of picked is the one the sent message gives.
        a.findViewById<View>(R.id.broadcastButton).performClick()
        val typed = dialogWith(R.id.sendBroadcastButton)
        // Typed text with no item click; the sent message must still end with this reason.
        typed.findViewById<AutoCompleteTextView>(R.id.reasonAutoComplete).setText("Flooding", false)
        typed.findViewById<View>(R.id.sendBroadcastButton).performClick()
        waitFor("typed broadcast") { !typed.isShowing }
        assertTrue(server.table("broadcasts").last()["message"].toString().endsWith("due to Flooding. Please stay safe and monitor official announcements."))

        // With the server unreachable the send is reported as failed.
        server.stop()
        a.findViewById<View>(R.id.broadcastButton).performClick()
        val offline = dialogWith(R.id.sendBroadcastButton)
        offline.findViewById<AutoCompleteTextView>(R.id.reasonAutoComplete).setText("Flooding", false)
        offline.findViewById<View>(R.id.sendBroadcastButton).performClick()
        waitFor("failed broadcast") { !offline.isShowing }
        assertEquals("Failed to send broadcast", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun teacherSettingsSheetAndLogoutOfBothDashboards() {
        val a = loginTo("msantos", "teacher123")
        // Opens the settings sheet each time, because choosing any option must close it.
        fun option(id: Int) {
            a.findViewById<View>(R.id.settingsButton).performClick()
            val sheet = dialogWith(R.id.logoutOption)
            // The version line in the sheet ends with the school name.
            assertTrue(sheet.findViewById<TextView>(R.id.appVersionText).text.endsWith("• Tropical Village National High School"))
            sheet.findViewById<View>(id).performClick()
            assertFalse(sheet.isShowing)
        }
        option(R.id.checkUpdatesOption)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Checking for latest"))
        option(R.id.installGuideOption)
        assertTrue(lastDialogTexts().contains("📱 APK Update Guide"))
        option(R.id.schoolContactsOption)
        assertTrue(lastDialogTexts().any { it.startsWith("🏛️ Tropical Village National High School") })
        option(R.id.privacyPolicyOption)
        assertTrue(lastDialogTexts().contains("🔒 Data Privacy Protection"))
        option(R.id.changePasswordOption)
        assertEquals("To change password, please contact system registrar or use settings.", ShadowToast.getTextOfLatestToast())
        option(R.id.logoutOption)
        // Logout from the teacher's settings sheet.
        assertLoggedOut(a)

        val admin = loginTo("admin.tvnhs", "admin123")
        // The admin dashboard logs out from its own button, with no sheet.
        admin.findViewById<View>(R.id.logoutButton).performClick()
        assertLoggedOut(admin)
    }

    private fun assertLoggedOut(a: Activity) {
        // Logout must clear the session, finish the dashboard and start LoginActivity.
        assertFalse(SessionManager(a).isLoggedIn)
        assertTrue(a.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun classroomScannerCardsOpenTheScanner() {
        // Each entry is a login plus the scanner card on that role's dashboard.
        for ((user, password, card) in listOf(Triple("msantos", "teacher123", R.id.cardClassroomScannerTeacher),
                Triple("admin.tvnhs", "admin123", R.id.cardClassroomScannerAdmin))) {
            val a = loginTo(user, password)
            a.findViewById<View>(card).performClick()
            assertEquals(ClassroomScannerActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            // Logging out between accounts lets the next login show its form.
            SessionManager(a).logout()
        }
    }
}
