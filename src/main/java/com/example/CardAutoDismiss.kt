/*
 * Suspends for the given milliseconds, then dismisses the activity's card.
 */
package com.example

import kotlinx.coroutines.delay

suspend fun ClassroomScannerActivity.dismissCardAfterDelay(delayMillis: Long) {
    delay(delayMillis)
    dismissCard()
}
