/*
 * Tests push notifications and the in-app update flow against a SchoolServer started before each
 * test and stopped after it. Setup also clears UpdateManager's isReceiverRegistered flag by
 * reflection, because that object lives for the whole process while each test gets a new
 * application. The tests cover these paths: the parent dashboard registering a device-id push
 * token, and messages to MyFirebaseMessagingService becoming notifications whose tap opens a scan
 * photo. They also cover the emergency channel's alarm settings, and the update dialog from its
 * Later and positive buttons through DownloadManager to installApk's file checks. The last test
 * confirms that no dialog appears when the server's version code is not newer than the installed
 * one.
 */
package com.example

import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.utils.UpdateManager
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer

@RunWith(RobolectricTestRunner::class)
class PushAndUpdateTest {
    private lateinit var server: SchoolServer
    /**
     * Read when the test instance is built, which JUnit does once per test, so each test holds its
     * own Robolectric application.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandIn.start()
        // UpdateManager is a process-wide object: a fresh test application needs its receiver again.
        UpdateManager::class.java.getDeclaredField("isReceiverRegistered").apply { isAccessible = true }.setBoolean(UpdateManager, false)
    }

    @After
    fun tearDown() = server.stop()

    // The student's live gate dialog may open after it, so it is looked for among all shown dialogs.
    private fun updateDialog(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .lastOrNull { it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "New Update Available!" }

    @Test
    fun openingTheParentDashboardRegistersAFallbackPushToken() {
        loginTo("rosa.delacruz", "parent123")
        // The condition reads the server's push_tokens table for the linked child's LRN,
        // 136512340001, not the parent's username.
        waitFor("push token") { server.table("push_tokens").any { it["lrn"] == "136512340001" } }
        // single fails if the token was stored more than once for this LRN.
        val row = server.table("push_tokens").single { it["lrn"] == "136512340001" }
        // Offline, Firebase gives no token: the device id is registered instead.
        assertTrue(row["token"].toString(), row["token"].toString().startsWith("device_"))
        // The row also records the school of the session, tvnhs.
        assertEquals("tvnhs", row["school"])
    }

    @Test
    fun aPushMessageNotifiesAndItsTapOpensTheScanPhoto() {
        // A data URL that must arrive unchanged in the tapped notification's intent.
        val photo = "data:image/png;base64,iVBORw0KGgo="
        loginTo("136512340001", "student123")
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The dashboard creates the live-alerts channel.
        val liveAlerts = (manager.notificationChannels.single() as android.app.NotificationChannel).id
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            // The gcm.n. keys form the notification part of a RemoteMessage, while title and
            // scan_photo are plain data keys.
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Gate scan")
            putString("gcm.n.body", "Juan timed in")
            putString("title", "data title")
            putString("scan_photo", photo)
        }))
        // A data-only message whose title and text can come only from subject and body.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("subject", "Advisory"); putString("body", "No classes") }))

        val posted = manager.allNotifications
        // The notification payload wins over the data keys; without one the data keys are used.
        val byTitle = posted.associateBy { it.extras.getString("android.title") }
        assertEquals("Juan timed in", byTitle.getValue("Gate scan").extras.getString("android.text"))
        assertEquals("No classes", byTitle.getValue("Advisory").extras.getString("android.text"))
        // Both messages, though shaped differently, post on the same live-alerts channel.
        assertEquals(setOf(liveAlerts), posted.map { it.channelId }.toSet())

        // savedIntent is the Intent wrapped inside the notification's PendingIntent.
        val tap = shadowOf(byTitle.getValue("Gate scan").contentIntent).savedIntent
        assertEquals(DashboardActivity::class.java.name, tap.component!!.className)
        assertEquals(photo, tap.getStringExtra("scan_photo"))

        // Starting the dashboard with the tapped intent must open the photo zoom dialog straight
        // away.
        val zoom = Robolectric.buildActivity(DashboardActivity::class.java, tap).setup()
        assertTrue(dialogWith(R.id.zoomedPhotoImageView).isShowing)
        zoom.get().finish()
    }

    @Test
    fun anEmergencyAfterABroadcastRingsAsAnAlarmWithARedLight() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // The broadcast is sent first, so the emergency notification is checked after another
        // message has already been posted.
        for (type in listOf("broadcast", "emergency"))
            service.onMessageReceived(RemoteMessage(Bundle().apply { putString("title", type); putString("type", type) }))
        val manager = app.getSystemService(NotificationManager::class.java)
        // single fails if more than one notification is titled emergency.
        val emergency = shadowOf(manager).allNotifications.single { it.extras.getString("android.title") == "emergency" }
        // Light colour and sound usage are read from the channel, which holds these settings on
        // Android 8 and later.
        val channel = manager.getNotificationChannel(emergency.channelId)
        assertEquals(Color.RED, channel.lightColor)
        assertEquals(AudioAttributes.USAGE_ALARM, channel.audioAttributes.usage)
    }

    @Test
    fun aNewerVersionOffersTheUpdateAndItsDownload() {
        // The APK URL the server advertises for the newer release, on the port this test's server
        // listens on.
        val url = "http://127.0.0.1:${server.port()}/downloads/parent-monitoring-3.4.0.apk"
        // The teacher and admin dashboards must also offer the update, and pressing the negative
        // button must close it.
        for ((identifier, password) in listOf("msantos" to "teacher123", "admin.tvnhs" to "admin123")) {
            loginTo(identifier, password)
            waitFor("update dialog for $identifier") { updateDialog() != null }
            updateDialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals("Later closes it", null, updateDialog())
            // Clearing AppPrefs resets whatever the dashboards stored there, so the next login
            // starts from the same preferences.
            app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().clear().commit()
        }

        loginTo("136512340001", "student123")
        waitFor("update dialog") { updateDialog() != null }
        val dialog = updateDialog()!!
        // The dialog's message is the notes field of the last app_version row.
        assertEquals(server.table("app_version").last()["notes"], dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Pressing the positive button must enqueue exactly one download.
        assertEquals(1, shadowOf(manager).requestCount)
        // The download id is read from the first row of a query, because the test has no access to
        // the value enqueue returned.
        val id = manager.query(DownloadManager.Query()).use { it.moveToFirst(); it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) }
        val request = shadowOf(shadowOf(manager).getRequest(id))
        assertEquals(url, request.uri.toString())

        // The completion broadcast reaches installApk, which refuses a missing file and a non-APK.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // The same completion intent is sent twice: first with nothing at the destination, then
        // with a file written there.
        val done = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
        app.sendBroadcast(done)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // First pass: no file exists at the request's destination yet.
        assertEquals("Downloaded update file not found or empty.", ShadowToast.getTextOfLatestToast())

        // 4096 bytes, all of value 7, make a file that is not empty but lacks the ZIP header every
        // APK starts with, so the empty check passes and the APK check refuses it.
        File(request.destination.path!!).writeBytes(ByteArray(4096) { 7 })
        app.sendBroadcast(done)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Downloaded update file is invalid or corrupted. Please redownload.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noDialogWhenTheServersVersionIsNotNewer() {
        // The row is edited in place; the test expects the server to answer with the edited code.
        val offered = server.table("app_version").last()
        val newest = offered["code"].toString()
        // Matching the installed VERSION_CODE makes the offer not newer, so no dialog may appear.
        offered["code"] = BuildConfig.VERSION_CODE.toString()
        val dashboard = loginTo("136512340001", "student123")
        // The dashboard's own fetches have answered once the bulletins list is filled.
        waitFor("bulletins") { dashboard.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bulletinsRecyclerView).adapter != null }
        // Extra time plus a looper drain let any late update check post its dialog before the
        // absence is asserted.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(null, updateDialog())
        assertNotNull(dashboard)

        // Installed as the newest release that the server offers: no dashboard prompts either.
        offered["code"] = newest
        // The server's code is restored, but the installed package now reports that same code, so
        // the two compare equal again.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = newest.toInt()
        for ((identifier, password) in listOf("msantos" to "teacher123", "admin.tvnhs" to "admin123", "136512340001" to "student123")) {
            // Preferences are cleared before each account so earlier logins cannot affect whether
            // a dialog appears.
            app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().clear().commit()
            loginTo(identifier, password)
            settle()
            assertEquals(identifier, null, updateDialog())
        }
    }
}
