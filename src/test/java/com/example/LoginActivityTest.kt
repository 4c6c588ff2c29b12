/*
 * Drives LoginActivity against a SchoolServer started before each test and stopped after it. One
 * test logs in to six accounts in turn. For each it checks which dashboard the role lands on and
 * that restarting the login screen goes straight back there. It then logs out before the next
 * account. Another test checks the server's wrong-password toast and that an empty field is
 * refused without a request. A third captures java.util.logging output during a login and asserts
 * that no message contains the password.
 */
package com.example

import android.content.Intent
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var server: SchoolServer

    @Before
    fun startServer() { server = StandIn.start() }

    @After
    fun stopServer() = server.stop()

    @Test
    fun eachRoleReachesItsDashboard() {
        // Roles share dashboards: student and parent both reach DashboardActivity, and admin and
        // registrar both reach AdminDashboardActivity.
        val expected = mapOf(
            "136512340001" to DashboardActivity::class.java,
            "rosa.delacruz" to DashboardActivity::class.java,
            "msantos" to TeacherDashboardActivity::class.java,
            "admin.tvnhs" to AdminDashboardActivity::class.java,
            "registrar.tvnhs" to AdminDashboardActivity::class.java,
            "guard.tvnhs" to GuardDashboardActivity::class.java
        )
        val passwords = mapOf("136512340001" to "student123", "rosa.delacruz" to "parent123", "msantos" to "teacher123",
            "admin.tvnhs" to "admin123", "registrar.tvnhs" to "registrar123", "guard.tvnhs" to "guard123")
        for ((identifier, dashboard) in expected) {
            val activity = loginTo(identifier, passwords.getValue(identifier))
            assertEquals(identifier, dashboard, activity.javaClass)
            // The dashboard it lands on must still be running, not already finishing.
            assertFalse(identifier, activity.isFinishing)
            // The next start skips the form while the session lasts.
            val again = followStarts(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
            assertEquals(identifier, dashboard, again.javaClass)
            // Ending the session here keeps the next account's login from skipping the form and
            // landing on this account's dashboard.
            com.example.utils.SessionManager(activity).logout()
        }
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndEmptyFieldsCallNothing() {
        val login = submitLogin("msantos", "nope")
        waitFor("reply") { ShadowToast.getLatestToast() != null }
        // A refused password leaves the form open, and the toast carries the server's reply text.
        assertFalse(login.isFinishing)
        assertEquals("Incorrect password. Please try again.", ShadowToast.getTextOfLatestToast())

        // An empty field is refused before any request: no reply toast follows the message.
        ShadowToast.reset()
        val empty = submitLogin("", "secret")
        // Leaves time for any reply to arrive before the main looper is drained, so that a request
        // sent by mistake would add a second toast.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one toast since the reset, the local validation message, so no server reply was
        // shown.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("Please enter your LRN or username and your password", ShadowToast.getTextOfLatestToast())
        // Nothing was started, so no dashboard opened.
        assertNull(shadowOf(empty).nextStartedActivity)
    }

    @Test
    fun aLoginLogsNoPassword() {
        // A thread-safe list, because log records may be published from the HTTP client's threads
        // while the test thread later reads the list.
        val logged = CopyOnWriteArrayList<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        // OkHttp's logger writes through java.util.logging off the device.
        Logger.getLogger("").addHandler(handler)
        try {
            loginTo("msantos", "teacher123")
        } finally {
            Logger.getLogger("").removeHandler(handler)
        }
        // Comparing against an empty list makes a failure print the lines that contained the
        // password.
        assertEquals(emptyList<String>(), logged.filter { "teacher123" in it })
    }
}
