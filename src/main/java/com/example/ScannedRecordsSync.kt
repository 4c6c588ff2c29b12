/*
 * Sends the pending batch through the activity's offline sync manager. It then re-enables the sync
 * button and refreshes the sheet list and badges. Finally it shows a toast with the synced count
 * or the error message.
 */
package com.example

import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

suspend fun ClassroomScannerActivity.syncScannedRecords(
    teacherName: String,
    schoolSource: String?,
    btnSheetSync: MaterialButton,
    textSheetSubtitle: TextView,
    textEmptyList: TextView,
    recycler: RecyclerView,
    adapter: ClassroomScannedListAdapter
) {
    val result = offlineSyncManager.syncPendingBatch(
        apiService = apiService,
        teacherName = teacherName,
        schoolSource = schoolSource
    )
    // The button is re-enabled and the UI refreshed before the result is checked, so this happens
    // on failure too.
    btnSheetSync.isEnabled = true
    refreshSheetData(textSheetSubtitle, textEmptyList, recycler, adapter, btnSheetSync)
    updateBadges()
    result.fold(
        onSuccess = { count ->
            Toast.makeText(this, "Synced $count records to server!", Toast.LENGTH_SHORT).show()
        },
        onFailure = { error ->
            Toast.makeText(this, "Sync failed: ${error.message}", Toast.LENGTH_SHORT).show()
        }
    )
}
