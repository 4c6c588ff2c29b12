/*
 * Exercises DashboardActivity in Robolectric against a local SchoolServer. Each test logs in
 * through loginTo, waits for the first data to arrive, then drives one area of the screen and
 * checks it. Those areas are the header, live gate status, child switcher, tabs, attendance
 * history and calendar, PDF export, excuse notes, bulletins, settings sheet and contact actions.
 * Checks read text from views and dialogs, and read the server's tables wherever the screen should
 * have written something. The helpers wrap the main looper: idle runs posted work, poll advances
 * time by five seconds for delayed work, and waitFor retries a condition until network replies
 * land. Several tests edit server rows first so the screen has a given case to show.
 */
package com.example

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.utils.SessionManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.util.Locale
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer

/** The parent/student dashboard's jobs, logged in through LoginActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    private lateinit var server: SchoolServer
    /**
     * app is a getter, so each use reads the application of the current Robolectric run.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val today = LocalDate.now().toString()

    @Before
    fun setUp() {
        server = StandIn.start()
        // No update prompt (the version check's) over the dialogs checked here.
        server.table("app_version").clear()
        // The permission is granted up front so the dashboard may post gate notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The helper waits for both the live badge text and the bulletins adapter, the two signs that
     * the start's fetches came back. The cast fails if the login opened some other screen.
     */
    private fun dashboard(id: String, password: String): DashboardActivity {
        val a = loginTo(id, password) as DashboardActivity
        waitFor("dashboard data") { text(a, R.id.liveStatusBadge).isNotEmpty() && list(a, R.id.bulletinsRecyclerView).adapter != null }
        return a
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun list(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)
    /**
     * Each click is followed by idle, so the click's posted UI work has run before the next check.
     */
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * poll advances the looper clock five seconds, so work posted with a delay up to that long,
     * such as the next live fetch, gets to run.
     */
    private fun poll() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    /**
     * Toasts can follow a network reply, so this waits for the toast instead of asserting at once.
     */
    private fun toast(text: String) = waitFor("toast $text") { ShadowToast.showedToast(text) }

    /** The view of row [pos], after laying the list out whole. */
    private fun RecyclerView.row(pos: Int): View {
        // A RecyclerView creates holders only for rows it has laid out. Measuring with UNSPECIFIED
        // lets it grow to fit every row, so any position has a holder.
        val any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(any, any)
        layout(0, 0, measuredWidth, measuredHeight)
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun Dialog.text(): String = texts(window!!.decorView)
    /**
     * This collects visible text depth-first, one line per TextView, and skips hidden subtrees;
     * tests match on it with contains or with newlines as separators.
     */
    private fun texts(v: View): String = if (v.visibility != View.VISIBLE) "" else when (v) {
        is TextView -> v.text.toString() + "\n"
        is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }
    /**
     * The latest dialog may be an AppCompat or a platform AlertDialog. Both have getButton, but no
     * common type declares it.
     */
    private fun Dialog.button(which: Int): TextView =
        if (this is androidx.appcompat.app.AlertDialog) getButton(which) else (this as android.app.AlertDialog).getButton(which)
    private fun Dialog.press(which: Int) { button(which).performClick(); idle() }
    /**
     * A zoomed photo dialog is recognised by its image view id.
     */
    private fun isZoom(d: Dialog) = d.findViewById<View>(R.id.zoomedPhotoImageView) != null

    /** The calendar cell of [date], moving the calendar to its month first. */
    private fun calendarDay(a: Activity, date: String): View {
        val month = SimpleDateFormat("yyyy-MM", Locale.US)
        // The calendar moves at most three months; a date further away falls through to the error.
        repeat(3) {
            // The title has the form "<Month> <year> - Overview". The part before " - " is parsed
            // and re-formatted as yyyy-MM to compare with the date's first seven characters.
            val shown = month.format(SimpleDateFormat("MMMM yyyy", Locale.US).parse(text(a, R.id.calendarMonthTitle).substringBefore(" - "))!!)
            if (shown == date.substring(0, 7)) {
                val grid = list(a, R.id.calendarRecyclerView)
                // Every cell is laid out, and the one whose day number matches is returned.
                // substring(8).toInt() drops a leading zero, so the day "05" matches a cell
                // showing "5".
                return (0 until grid.adapter!!.itemCount).map { grid.row(it) }
                    .first { it.findViewById<TextView>(R.id.dayNumberText).text == date.substring(8).toInt().toString() }
            }
            // yyyy-MM strings sort in month order, so a shown month greater than the date's means
            // going back one month.
            click(a, if (shown > date) R.id.prevMonthButton else R.id.nextMonthButton)
        }
        error("no calendar month for $date")
    }

    /**
     * This returns the learner's first letter with that status and fails if there is none.
     */
    private fun letter(lrn: String, status: String) =
        server.table("excuse_letters").first { it["lrn"] == lrn && it["status"] == status }

    /**
     * The helper writes a small real 8×8 PNG into the cache dir, so the picker result points at an
     * image the app can decode.
     */
    private fun pngFile(name: String) = File(app.cacheDir, name).also {
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it)
    }

    @Test
    fun headerShowsTheSessionCampusAndItsDetails() {
        val a = dashboard("136512340001", "student123")
        // Each header field comes from the session the login stored and is checked in view order.
        assertEquals(listOf("Juan Miguel Dela Cruz", "LRN: 136512340001", "Grade: Grade 7 - Rizal", "Adviser: Maria Santos",
            "Shift: WD", "Email Parent: rosa.delacruz@example.com", "Tropical Village National High School", "TVNHS • Active Campus"),
            listOf(R.id.studentNameText, R.id.studentLrnText, R.id.studentGradeText, R.id.adviserText, R.id.shiftText,
                R.id.parentEmailText, R.id.schoolNameText, R.id.schoolCodeBadge).map { text(a, it) })
        assertEquals(0xFFF58220.toInt(), a.findViewById<TextView>(R.id.schoolCodeBadge).currentTextColor)
        // A student has one learner: no child switcher.
        assertEquals(View.GONE, a.findViewById<View>(R.id.siblingSwitcherLayout).visibility)

        // The header toggles the details; the guardian's email line writes to that address.
        val details = a.findViewById<View>(R.id.profileDetailsLayout)
        assertEquals(View.GONE, details.visibility)
        // The header click shows the details section, which starts hidden.
        click(a, R.id.headerLayout)
        assertEquals(View.VISIBLE, details.visibility)
        click(a, R.id.parentEmailText)
        // The email line starts a SENDTO intent with a mailto URI for the guardian's address.
        val mail = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:rosa.delacruz@example.com"), mail.data)
    }

    @Test
    fun liveGateStatusFollowsTheGateScans() {
        val a = dashboard("136512340001", "student123")
        // This counts the live-status dialogs shown so far in the test, closed ones included, by
        // looking for their status view.
        val liveDialogs = { ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.statusMessage) != null } }
        settle()
        assertEquals(listOf("PRESENT", "07:12 AM", "07:12 AM", "In Campus"),
            listOf(R.id.liveStatusBadge, R.id.liveTimeInText, R.id.timelineStage1Time, R.id.timelineStage2Status).map { text(a, it) })
        assertTrue(text(a, R.id.liveStatusMessageText).startsWith("Nakapasok na po sa loob ng paaralan si Juan Miguel Dela Cruz"))
        // The start's several fetches of the same scan chime and open the dialog once.
        assertTrue(ShadowToast.showedToast("🔔 GATE TIME-IN SCAN: Juan Miguel Dela Cruz timed in at 07:12 AM"))
        // The count is exactly one even though the start fetches the same scan more than once, so
        // a repeat of an announced scan opens no second dialog.
        assertEquals(1, liveDialogs())

        click(a, R.id.gateScanPhotoInCard)
        assertTrue(isZoom(dialog()))
        click(a, R.id.gateScanPhotoOutCard)
        assertEquals("No Time-Out snapshot photo available yet.", ShadowToast.getTextOfLatestToast())
        // Tapping the badge opens the dialog by hand; it is the second one.
        click(a, R.id.liveStatusBadge)
        assertEquals(2, liveDialogs())

        // The guard scans the time-out: the next poll shows it, chimes and opens the dialog.
        val record = server.table("attendance").first { it["lrn"] == "136512340001" && it["date"] == today }
        // Editing the server's row in place plays the role of the gate recording a time-out.
        record["time_out"] = "16:45:00"
        // poll lets the next live fetch run, and waitFor covers its reply.
        poll()
        waitFor("time-out") { text(a, R.id.liveStatusBadge) == "TIMED OUT" }
        assertEquals(listOf("04:45 PM", "04:45 PM", "Completed"),
            listOf(R.id.liveTimeOutText, R.id.timelineStage3Time, R.id.timelineStage2Status).map { text(a, it) })
        toast("🔔 GATE TIME-OUT SCAN: Juan Miguel Dela Cruz timed out at 04:45 PM")
        // The time-out is a new scan, so it opens the third dialog without a tap.
        assertEquals(3, liveDialogs())
        assertTrue(dialog().text().contains("Nakalabas na po ng paaralan"))
        click(a, R.id.gateScanPhotoOutCard)
        assertTrue(isZoom(dialog()))

        // No record today any more.
        server.table("attendance").remove(record)
        // The row was removed, so the next poll finds no record for today.
        poll()
        waitFor("no record") { text(a, R.id.liveStatusBadge) == "NOT SCANNED" }
        // With no record, the times fall back to placeholders, and the photo card and the badge
        // answer with toasts.
        assertEquals("--:-- --", text(a, R.id.liveTimeInText))
        assertEquals("No gate attendance logged for today yet.", text(a, R.id.liveStatusMessageText))
        click(a, R.id.gateScanPhotoInCard)
        assertEquals("No Time-In snapshot photo available yet.", ShadowToast.getTextOfLatestToast())
        click(a, R.id.liveStatusBadge)
        assertEquals("Live attendance snapshot sync in progress...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun childSwitcherReloadsTheDashboardForTheChosenChild() {
        // A parent login shows the switcher with two children, the first one selected.
        val a = dashboard("rosa.delacruz", "parent123")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.siblingSwitcherLayout).visibility)
        val children = list(a, R.id.childSwitcherRecyclerView)
        assertEquals(2, children.adapter!!.itemCount)
        assertEquals("LRN: 136512340001", text(a, R.id.studentLrnText))

        // Clicking the second row updates the header at once; the gate record and the notes arrive
        // later from the server, hence the waits.
        children.row(1).performClick()
        idle()
        assertEquals(listOf("Ana Sofia Dela Cruz", "LRN: 136512340002", "Grade: Grade 10 - Mabini", "Adviser: Jose Ramos"),
            listOf(R.id.studentNameText, R.id.studentLrnText, R.id.studentGradeText, R.id.adviserText).map { text(a, it) })
        waitFor("Ana's gate record") { text(a, R.id.liveTimeInText) == "07:41 AM" }
        assertEquals("LATE", text(a, R.id.liveStatusBadge))
        waitFor("Ana's notes") { text(a, R.id.parentExcuseCountBadge) == "1 Notes (0 Approved)" }
        // The session now holds the chosen child's LRN, so later fetches and screens use it.
        assertEquals("136512340002", SessionManager(a).lrn)

        // Back to Juan, who has no gate record today now: his timeline does not keep Ana's.
        server.table("attendance").removeIf { it["lrn"] == "136512340001" && it["date"] == today }
        // The first child's record was removed just before the switch back.
        children.row(0).performClick()
        waitFor("Juan not scanned") { text(a, R.id.liveStatusBadge) == "NOT SCANNED" }
        // The timeline resets to placeholders instead of keeping the other child's times.
        assertEquals(listOf("--:--", "--", "--:--"), listOf(R.id.timelineStage1Time, R.id.timelineStage2Status, R.id.timelineStage3Time).map { text(a, it) })
    }

    @Test
    fun tabsShowOneSectionEach() {
        val a = dashboard("136512340001", "student123")
        val tabs = a.findViewById<TabLayout>(R.id.tabLayout)
        val sections = listOf(R.id.gateRadarSection, R.id.attendanceSection, R.id.bulletinsSection)
        // Tabs are selected in a mixed order ending at 0, so each selection has to hide the
        // section the previous one showed.
        for (i in listOf(1, 2, 0)) {
            tabs.getTabAt(i)!!.select()
            // Only the section at the selected index is VISIBLE; the other two are GONE.
            assertEquals(sections.map { if (it == sections[i]) View.VISIBLE else View.GONE },
                sections.map { a.findViewById<View>(it).visibility })
        }
    }

    @Test
    fun attendanceSummaryHistoryCalendarAndDayDetails() {
        // The adviser has since rejected the approved note: one absent day each with a pending
        // and a rejected note.
        letter("136512340001", "Approved")["status"] = "Rejected"
        // Both dates are read after the status edit, since the history and calendar below show
        // these two days.
        val pendingDate = letter("136512340001", "Pending")["absence_date"] as String
        val rejectedDate = letter("136512340001", "Rejected")["absence_date"] as String
        val a = dashboard("136512340001", "student123")
        waitFor("summary") { text(a, R.id.attendanceRateText).isNotEmpty() }
        // The summary counts follow this learner's history: (6 present + 2 late) / 10 school days
        // = 80.0%.
        assertEquals(listOf("6", "2", "2", "80.0%", "10 School Days"),
            listOf(R.id.presentCountText, R.id.lateCountText, R.id.absentCountText, R.id.attendanceRateText, R.id.totalSchoolDaysText).map { text(a, it) })
        a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()

        // History, newest first: today's row zooms its snapshot.
        val history = list(a, R.id.attendanceRecyclerView)
        // There is one history row per school day, ten in all.
        assertEquals(10, history.adapter!!.itemCount)
        // Row 0 is today. Its dialog shows the date, and its neutral button opens the zoomed
        // snapshot.
        history.row(0).performClick()
        assertTrue(dialog().text().contains("Date: $today"))
        dialog().press(BUTTON_NEUTRAL)
        assertTrue(isZoom(dialog()))
        // The absent day with a pending note: its excuse action shows the note's status.
        val absent = history.row(1)
        // Row 1 is the absent day with the pending note.
        assertEquals("ABSENT (PENDING)", absent.findViewById<TextView>(R.id.statusText).text)
        absent.performClick()
        // The dialog text is passed as the assertion message, so a failure prints what was shown.
        assertTrue(dialog().text(), dialog().text().contains("\nExcuse Note: Pending\nGuard on Duty: "))
        // The neutral button opens the note, and a pending note offers Cancel as its positive
        // button.
        dialog().press(BUTTON_NEUTRAL)
        assertTrue(dialog().text().contains("Status: PENDING"))
        assertEquals("🗑️ Cancel Note", dialog().button(BUTTON_POSITIVE).text)

        // Calendar: this month, then back and forth a month.
        val title = { text(a, R.id.calendarMonthTitle) }
        val thisMonth = SimpleDateFormat("MMMM yyyy", Locale.US).format(java.util.Date())
        assertEquals("$thisMonth - Overview", title())
        // Going back one month and then forward returns to the current month's title.
        click(a, R.id.prevMonthButton)
        assertFalse(title().startsWith(thisMonth))
        click(a, R.id.nextMonthButton)
        assertEquals("$thisMonth - Overview", title())

        // After the status edit, this day has a rejected note; its positive button opens the
        // excuse form on that date.
        calendarDay(a, rejectedDate).performClick()
        idle()
        assertTrue(dialog().text().contains("Excuse Note Status: REJECTED"))
        dialog().press(BUTTON_POSITIVE)
        assertEquals(rejectedDate, dialog().findViewById<EditText>(R.id.dateInput).text.toString())
        // The form is dismissed so the next dialog() returns the calendar's dialog.
        dialog().dismiss()

        calendarDay(a, pendingDate).performClick()
        idle()
        assertTrue(dialog().text().contains("Excuse Note Status: PENDING"))
        // The first positive press asks for confirmation, and the second confirms the cancel.
        dialog().press(BUTTON_POSITIVE)
        dialog().press(BUTTON_POSITIVE)   // "Yes, Cancel"
        toast("Excuse note cancelled successfully.")
        // One note is left. The approved count stays 0 because the approved note was changed to
        // rejected.
        waitFor("notes reloaded") { text(a, R.id.parentExcuseCountBadge) == "1 Notes (0 Approved)" }
        // Now an absent day without a note: File Excuse Note opens the form on that day.
        calendarDay(a, pendingDate).performClick()
        idle()
        // With its note gone, the day shows as plain absent and offers to file a new note.
        assertTrue(dialog().text().contains("Status: Absent"))
        assertEquals("📄 File Excuse Note", dialog().button(BUTTON_POSITIVE).text)
        // The form opens on the calendar day, not today.
        dialog().press(BUTTON_POSITIVE)
        assertEquals(pendingDate, dialog().findViewById<EditText>(R.id.dateInput).text.toString())
    }

    @Test
    fun inactiveCampusShowsTheRestrictionSheetAndNoAdvisory() {
        // This learner's campus is restricted: the restriction sheet appears, and neither live
        // status nor the advisory is shown.
        val a = dashboard("107722220001", "student123")
        waitFor("restriction sheet") { ShadowDialog.getLatestDialog() is BottomSheetDialog }
        val sheet = dialog().text()
        assertTrue(sheet, sheet.contains("ACCESS RESTRICTED\nParent Portal access restricted for this campus."))
        assertEquals("NOT SCANNED", text(a, R.id.liveStatusBadge))
        assertEquals(View.GONE, a.findViewById<View>(R.id.advisoryCard).visibility)
    }

    @Test
    fun exportPdfWritesTheReportAndOpensIt() {
        val a = dashboard("136512340001", "student123")
        waitFor("summary") { text(a, R.id.attendanceRateText).isNotEmpty() }
        // The toast log and attendancePdf are reset, so only this export's toast and generator
        // arguments are checked.
        ShadowToast.reset()
        attendancePdf = null
        click(a, R.id.exportPdfButton)
        // The generator gets this student's figures, the ones the summary shows.
        assertEquals(listOf("Juan Miguel Dela Cruz", "136512340001", "Grade 7 - Rizal", "Tropical Village National High School",
            list(a, R.id.attendanceRecyclerView).adapter!!.itemCount, text(a, R.id.presentCountText).toInt(),
            text(a, R.id.lateCountText).toInt(), text(a, R.id.absentCountText).toInt(), text(a, R.id.attendanceRateText)), attendancePdf)
        val (name, pages) = openedPdf(a)
        // The file name carries the LRN and a number.
        assertTrue(name, name.matches(Regex("Attendance_Report_136512340001_\\d+\\.pdf")))
        assertEquals(1, pages)
        assertEquals("Attendance PDF generated successfully!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fileAnExcuseLetterWithPhotos() {
        val a = dashboard("136512340001", "student123")
        // The learner starts with two notes, one of them pending.
        waitFor("notes") { text(a, R.id.parentExcuseCountBadge) == "2 Notes (1 Pending)" }
        click(a, R.id.btnFileExcuseNote)
        val form = dialog()
        val date = form.findViewById<EditText>(R.id.dateInput)
        val description = form.findViewById<EditText>(R.id.descriptionInput)
        // The form opens with today's date filled in.
        assertEquals(today, date.text.toString())

        // The dialog's own checks: a short explanation, then an empty date.
        description.setText("Flu")
        // "Flu" is three characters, under the five the form needs. Next, a valid text with an
        // empty date trips the date check. Neither submit reaches the server.
        form.findViewById<View>(R.id.submitButton).performClick()
        assertEquals("Please provide a brief explanation (at least 5 characters).", ShadowToast.getTextOfLatestToast())
        date.setText("")
        description.setText("Fever since last night.")
        form.findViewById<View>(R.id.submitButton).performClick()
        assertEquals("Please select the date of absence.", ShadowToast.getTextOfLatestToast())
        date.setText(today)

        // A photo from the gallery, then one from the camera through the FileProvider.
        val status = form.findViewById<TextView>(R.id.attachmentStatusText)
        form.findViewById<View>(R.id.galleryAttachmentButton).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // The gallery result hands back a file URI for the PNG, and the status line appears once
        // the app has read it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pngFile("picked.png"))))
        waitFor("gallery photo") { status.visibility == View.VISIBLE }
        // The status line is hidden again so the wait after the camera shot sees the second
        // attachment, not the first.
        status.visibility = View.GONE
        form.findViewById<View>(R.id.cameraAttachmentButton).performClick()
        val shot = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        // The camera intent carries an output URI from the app's FileProvider; the picture is
        // written there before the result comes back.
        val output = shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.example.fileprovider", output.authority)
        // The camera writes its picture behind the URI; the app reads it back through its FileProvider.
        app.contentResolver.openOutputStream(output)!!.use { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        // The camera result carries no data, so the app reads the file it named in EXTRA_OUTPUT.
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null)
        waitFor("camera photo") { status.visibility == View.VISIBLE }
        assertTrue(status.text.startsWith("📎 Document attached"))

        form.findViewById<View>(R.id.submitButton).performClick()
        toast("Excuse Note submitted successfully!")
        // The last row of the server table is the note just submitted.
        val stored = server.table("excuse_letters").last()
        assertEquals(listOf("136512340001", today, "Pending", "Fever since last night."),
            listOf(stored["lrn"], stored["absence_date"], stored["status"], stored["description"]))
        // The attachment is stored as a JPEG data URI, although the files given were PNGs.
        assertTrue((stored["attachment"] as String).startsWith("data:image/jpeg;base64,"))
        // Three notes, two pending: the new note joins the existing pending one.
        waitFor("My notes") { text(a, R.id.parentExcuseCountBadge) == "3 Notes (2 Pending)" }
        assertEquals(3, list(a, R.id.parentExcuseRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun myNotesZoomCancelAndResubmit() {
        val a = dashboard("rosa.delacruz", "parent123")
        // The parent sees the first child's two notes, and row 0 is the pending one.
        waitFor("notes") { text(a, R.id.parentExcuseCountBadge) == "2 Notes (1 Pending)" }
        val notes = list(a, R.id.parentExcuseRecyclerView)
        assertEquals(2, notes.adapter!!.itemCount)
        val pending = notes.row(0)
        pending.findViewById<View>(R.id.parentAttachmentContainer).performClick()
        // Tapping the attachment opens it zoomed.
        assertTrue(isZoom(dialog()))

        pending.findViewById<View>(R.id.btnCancelExcuse).performClick()
        // The cancel button asks first, and the positive button confirms.
        dialog().press(BUTTON_POSITIVE)
        toast("Excuse note cancelled successfully.")
        waitFor("list reloaded") { text(a, R.id.parentExcuseCountBadge) == "1 Notes (1 Approved)" }
        // The pending note is gone from the server, not only from the list.
        assertTrue(server.table("excuse_letters").none { it["lrn"] == "136512340001" && it["status"] == "Pending" })

        // Ana's rejected note is resubmitted on its date.
        list(a, R.id.childSwitcherRecyclerView).row(1).performClick()
        // Switching to the second child reloads the notes for that LRN.
        waitFor("Ana's notes") { text(a, R.id.parentExcuseCountBadge) == "1 Notes (0 Approved)" }
        val rejected = list(a, R.id.parentExcuseRecyclerView).row(0)
        // The resubmit form should open on the rejected note's date.
        rejected.findViewById<View>(R.id.btnResubmitExcuse).performClick()
        idle()
        // Ana's live gate dialog may open over the form.
        assertEquals(letter("136512340002", "Rejected")["absence_date"], dialogWith(R.id.dateInput).findViewById<EditText>(R.id.dateInput).text.toString())
    }

    @Test
    fun advisoryCardAndBulletinsComeFromTheSchool() {
        val a = dashboard("136512340001", "student123")
        waitFor("advisory") { a.findViewById<View>(R.id.advisoryCard).visibility == View.VISIBLE }
        assertEquals("Heat Index Advisory", text(a, R.id.advisoryCardTitle))
        assertTrue(text(a, R.id.advisoryCardDesc).startsWith("Due to the high heat index"))
        a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        val bulletins = list(a, R.id.bulletinsRecyclerView)
        // The three bulletins come from the server, and the first row shows its category and
        // title.
        assertEquals(3, bulletins.adapter!!.itemCount)
        val first = bulletins.row(0)
        assertEquals("EVENT", first.findViewById<TextView>(R.id.bulletinCategoryText).text)
        assertEquals("Christmas Program and Family Day", first.findViewById<TextView>(R.id.bulletinTitleText).text)
    }

    @Test
    fun settingsSheetOptions() {
        val a = dashboard("136512340001", "student123")
        // Each option opens a fresh settings sheet, which must close before the option's own
        // dialog shows; the latest dialog is then returned.
        fun option(id: Int): Dialog {
            click(a, R.id.settingsButton)
            val sheet = dialog() as BottomSheetDialog
            sheet.findViewById<View>(id)!!.performClick()
            idle()
            assertFalse(sheet.isShowing)
            return dialog()
        }
        assertTrue(option(R.id.soundPreferencesOption).text().contains("Gate Notification & Sound Settings"))
        assertTrue(option(R.id.installGuideOption).text().contains("APK Update & Installation Guide"))
        assertTrue(option(R.id.schoolContactsOption).text().contains("🏛️ Tropical Village National High School"))
        assertTrue(option(R.id.privacyPolicyOption).text().contains("Data Privacy Protection"))
        // The update check shows a toast instead of a dialog.
        option(R.id.checkUpdatesOption)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Checking for latest"))
    }

    @Test
    fun changePasswordThenLogoutAndLogInWithTheNewOne() {
        val a = dashboard("136512340001", "student123")
        click(a, R.id.settingsButton)
        dialog().findViewById<View>(R.id.changePasswordOption).performClick()
        idle()
        val form = dialog()
        // submit fills all three fields and presses confirm; each call overwrites the previous
        // values.
        fun submit(current: String, new: String, confirm: String) {
            form.findViewById<EditText>(R.id.currentPasswordEditText).setText(current)
            form.findViewById<EditText>(R.id.newPasswordEditText).setText(new)
            form.findViewById<EditText>(R.id.confirmPasswordEditText).setText(confirm)
            form.findViewById<View>(R.id.confirmChangeButton).performClick()
        }
        // Empty new fields, and then a mismatch, are refused in the form; only the third call
        // reaches the server.
        submit("student123", "", "")
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast())
        submit("student123", "newpass1", "newpass2")
        assertEquals("New passwords do not match", ShadowToast.getTextOfLatestToast())
        submit("student123", "newpass1", "newpass1")
        toast("Password updated successfully!")
        // A successful change closes the form.
        assertFalse(form.isShowing)

        click(a, R.id.settingsButton)
        dialog().findViewById<View>(R.id.logoutOption).performClick()
        idle()
        // Logout ends the session, finishes the dashboard and starts the login screen with
        // CLEAR_TASK, so Back cannot return here.
        assertTrue(a.isFinishing)
        assertFalse(SessionManager(a).isLoggedIn)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // A login with the new password reaches the dashboard, which shows the change was stored
        // on the server.
        assertEquals("Juan Miguel Dela Cruz", text(dashboard("136512340001", "newpass1"), R.id.studentNameText))
    }

    @Test
    fun digitalIdProfilePhotoAndContactAdviser() {
        val a = dashboard("136512340001", "student123")
        val notifications = a.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A notification is posted on the app's first channel, so the test can check that the
        // Digital ID button clears it.
        notifications.notify(7, NotificationCompat.Builder(a, notifications.notificationChannels.first().id).setContentTitle("Gate scan")
            .setSmallIcon(R.drawable.ic_school_logo).build())
        click(a, R.id.digitalIdButton)
        // No notifications are left posted after the click.
        assertEquals(0, shadowOf(notifications).size())
        assertEquals(DigitalIdActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        click(a, R.id.profileImageCard)
        // Tapping the profile photo opens the digital ID dialog with the name and LRN.
        assertTrue(dialog().text().contains("Digital ID - Juan Miguel Dela Cruz\nLRN: 136512340001"))

        // chooser opens the contact dialog, checks its title and three items, then clicks the
        // given item.
        fun chooser(item: Int) {
            click(a, R.id.contactAdviserButton)
            val choice = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Contact Advisory Teacher", shadowOf(choice).title)
            assertEquals(listOf("Send Chat Message", "View School Official Email", "Call School Contact Registry"),
                shadowOf(choice).items.map { it.toString() })
            shadowOf(choice).clickOnItem(item)
            idle()
        }
        chooser(0)
        // The chat option opens the in-app message screen.
        assertEquals(TeacherContactActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        chooser(1)
        // The email option shows the address in a dialog instead of starting a mail app.
        assertEquals("contact@school.example", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        chooser(2)
        // The call option opens the dialer with the number filled in; it does not place the call.
        val dial = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:5550100"), dial.data)
    }
}
