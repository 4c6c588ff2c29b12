package com.example

import android.view.View
import kotlinx.coroutines.delay

/**
 * Hides the guard dashboard's active result card after the given delay in milliseconds,
 * fading it out with an alpha animation first.
 */
suspend fun GuardDashboardActivity.scheduleCardAutoDismiss(delayMs: Long) {
    delay(delayMs)
    // Visibility becomes GONE only once the 250 ms fade finishes; alpha stays at 0 afterwards.
    cardGuardActiveResult.animate().alpha(0f).setDuration(250).withEndAction {
        cardGuardActiveResult.visibility = View.GONE
    }.start()
}
