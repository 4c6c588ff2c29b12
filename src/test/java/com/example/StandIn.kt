package com.example

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import java.net.ServerSocket
import java.nio.file.Paths
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import schoolserver.SchoolServer

/**
 * The stand-in school server for tests: a fresh one per test, always on the port that the
 * school.api.url setting (read once by ApiClient) points at.
 */
object StandIn {
    private val port: Int by lazy {
        ServerSocket(0).use { it.localPort }.also { System.setProperty("school.api.url", "http://127.0.0.1:$it/") }
    }

    fun start(): SchoolServer {
        // FileProvider keeps the roots of the first data directory it saw; each test has its own.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        return SchoolServer.start(port, Paths.get("../stubs/school-data.txt"))
    }
}

/** Runs the main looper until [done] holds, while the server answers on its own threads. */
fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Runs the main looper for about a second, for checks that nothing more arrives. */
fun settle() = repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

/** The last dialog shown that holds the view [id], though another may have opened over it. */
fun dialogWith(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(id) != null }

/** Types [identifier] and [password] into a new LoginActivity and taps its login button. */
fun submitLogin(identifier: String, password: String): LoginActivity {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.identifierEditText).setText(identifier)
    login.findViewById<EditText>(R.id.passwordEditText).setText(password)
    login.findViewById<View>(R.id.loginButton).performClick()
    return login
}

/** Logs in through LoginActivity and follows to the dashboard the session leads to. */
fun loginTo(identifier: String, password: String): Activity {
    val login = submitLogin(identifier, password)
    waitFor("login of $identifier") { login.isFinishing }
    return followStarts(shadowOf(login).nextStartedActivity)
}

/** Starts the activity of [intent] and follows the activities each one starts while it finishes. */
fun followStarts(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    val activity = Robolectric.buildActivity(type, intent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    val next = shadowOf(activity).nextStartedActivity
    return if (activity.isFinishing && next != null) followStarts(next) else activity
}
