package com.example

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Clears what the app's posted notifications show: the notifications themselves and, with them,
 * the launcher's badge count.
 */
object NotificationBadgeHelper {
    fun clearAll(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }
}
