/*
 * Checks ClassroomOfflineSyncManager's local scan queue while the device has no network.
 * recordScan queues a time-in and refuses scans under the cooldown and already-timed-out rules.
 * saveScan merges rows for the same learner and day. Marking rows as synced and clearing old rows
 * each touch only the rows they should. The @Before step removes the network before each test, and
 * every test shares one manager built on the Robolectric application.
 */
package com.example

import android.content.Context
import android.net.ConnectivityManager
import com.example.api.ApiClient
import com.example.models.OfflineScanItem
import com.example.utils.ClassroomOfflineSyncManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassroomOfflineSyncManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = ClassroomOfflineSyncManager(context)
    /**
     * The date uses the same yyyy-MM-dd form as the rows' date field, so rows built with it count
     * as today's in getTodayScans and the fixed 2020 rows never do.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    @Before
    fun offline() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Both the default-network flag and the active NetworkInfo are cleared, so the manager
        // finds no network; the first assertion of the first test confirms it reads as offline.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
    }

    @Test
    fun offlineScansQueueAndKeepTheRules() = runBlocking {
        assertFalse(manager.isOnline())
        // The pair holds the result and whether the scan went live; on this offline path, live is
        // false and the status is "offline".
        val (first, live) = manager.recordScan(ApiClient.apiService, "123", teacherName = "T", schoolSource = "tvnhs")
        assertEquals("offline", first.status)
        assertFalse(live)
        assertEquals(listOf("TIME_IN"), manager.getPendingScans().map { it.scanType })

        // A second scan right after the time-in is refused by the cooldown and queues nothing new.
        val (second, _) = manager.recordScan(ApiClient.apiService, "123", teacherName = "T", schoolSource = "tvnhs")
        assertEquals("COOLDOWN_ACTIVE", second.code)
        // There is still one row in total, so the refused scan neither added a row nor merged into
        // the existing one.
        assertEquals(1, manager.getAllScans().size)

        // Once timed out, any further scan that day is refused.
        manager.saveScan(manager.getAllScans()[0].copy(timeOut = "16:00:00"))
        // The stored row now has a time-out, so this scan finds the learner finished for the day.
        val (third, _) = manager.recordScan(ApiClient.apiService, "123", teacherName = "T", schoolSource = "tvnhs")
        assertEquals("ALREADY_TIMED_OUT", third.code)
    }

    @Test
    fun queueMergesPerLearnerAndDayAndDropsOnlyOldSyncedRows() {
        // There are two past rows, one synced and one pending, and two rows from today for learner
        // 1, which saveScan folds into a single row.
        manager.saveScan(OfflineScanItem(id = "old-synced", lrn = "1", scanType = "TIME_IN", date = "2020-01-01", time = "07:00:00", isSynced = true))
        manager.saveScan(OfflineScanItem(id = "old-pending", lrn = "2", scanType = "TIME_IN", date = "2020-01-01", time = "07:00:00"))
        manager.saveScan(OfflineScanItem(id = "today", lrn = "1", scanType = "TIME_IN", date = today, time = "07:00:00", timeIn = "07:00:00"))
        manager.saveScan(OfflineScanItem(id = "later", lrn = "1", scanType = "TIME_OUT", date = today, time = "16:00:00", timeIn = "15:59:00", timeOut = "16:00:00"))

        // single() fails unless the two same-day rows for learner 1 were merged into one.
        val row = manager.getTodayScans().single()
        // The first id and time-in stay; the time-out is added.
        assertEquals("today", row.id)
        assertEquals("07:00:00", row.timeIn)
        assertEquals("16:00:00", row.timeOut)

        manager.markScansAsSynced(setOf("today"))
        // After today's row is marked synced, only the old pending row is still unsynced.
        assertEquals(setOf("old-pending"), manager.getPendingScans().map { it.id }.toSet())

        manager.clearSyncedOldScans()
        // Only the old synced row is dropped; today's synced row and the old pending row both
        // stay.
        assertEquals(setOf("today", "old-pending"), manager.getAllScans().map { it.id }.toSet())
    }

    @Test
    fun aLiveScanMergedIntoAPendingRowLeavesItPending() {
        manager.saveScan(OfflineScanItem(id = "offline-in", lrn = "1", scanType = "TIME_IN", date = today, time = "07:00:00", timeIn = "07:00:00"))
        // The live time-out, which recordScan stores as synced.
        manager.saveScan(OfflineScanItem(lrn = "1", scanType = "TIME_OUT", date = today, time = "16:00:00", timeIn = "07:00:00", timeOut = "16:00:00", isSynced = true))
        // The synced time-out merged into the pending time-in, which keeps the id offline-in; the
        // merged row must stay pending so the queue still sends it.
        assertEquals(listOf("offline-in"), manager.getPendingScans().map { it.id })
    }
}
