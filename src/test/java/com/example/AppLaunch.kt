package com.example

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command (`mvn -B test -Dtest=AppLaunch`), not part of the default test run:
 * starts the stand-in school server, then the manifest's launcher activity against it, and prints
 * the screen it shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppLaunch {
    @Test
    fun launch() {
        val server = StandIn.start()
        try {
            val context = RuntimeEnvironment.getApplication()
            val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            val main = context.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
            val activity = followStarts(Intent().setClassName(context, main.name))
            println("Stand-in school server: http://127.0.0.1:${server.port()}/parent_api.php")
            println("Screen: ${activity.javaClass.simpleName}")
            printTexts(activity.window.decorView)
        } finally {
            server.stop()
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
