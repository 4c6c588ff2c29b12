/*
 * Binds offline scan items into student rows. Each row shows a name, the LRN and section, a
 * time-in/time-out summary colored by state, and a live or offline sync pill. The whole list is
 * swapped through updateData, which redraws every row.
 */
package com.example

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.models.OfflineScanItem

class ClassroomScannedListAdapter(
    private var scanList: List<OfflineScanItem> = emptyList()
) : RecyclerView.Adapter<ClassroomScannedListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textAvatar: TextView = view.findViewById(R.id.textStudentAvatar)
        val textName: TextView = view.findViewById(R.id.textStudentName)
        val textLrn: TextView = view.findViewById(R.id.textStudentLrn)
        val textScanDetails: TextView = view.findViewById(R.id.textScanDetails)
        val textSyncStatus: TextView = view.findViewById(R.id.textSyncStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scanned_student, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = scanList[position]

        // Falls back to the LRN label when the name is null, blank, or already the same as that
        // label.
        holder.textName.text = item.studentName?.takeIf { it.isNotBlank() && it != "Student LRN: ${item.lrn}" } ?: "Student LRN: ${item.lrn}"
        holder.textLrn.text = "LRN: ${item.lrn}" + if (!item.section.isNullOrBlank()) " • ${item.section}" else ""

        // When timeIn is null, the scan's own time counts as time-in only for a TIME_IN scan,
        // matched case-insensitively.
        val timeIn = item.timeIn ?: (if (item.scanType.equals("TIME_IN", ignoreCase = true)) item.time else null)
        // A TIME_OUT scan's own time counts as time-out only if timeIn is set. For example, timeIn
        // 08:00 with a TIME_OUT scan at 16:00 gives both times.
        val timeOut = item.timeOut ?: (if (item.scanType.equals("TIME_OUT", ignoreCase = true) && item.timeIn != null) item.time else null)

        // Two times show the completed state and a time-out alone shows the out state. Anything
        // else shows time-in, using the raw scan time if timeIn is still null.
        if (!timeIn.isNullOrBlank() && !timeOut.isNullOrBlank()) {
            holder.textScanDetails.text = "IN: $timeIn  •  OUT: $timeOut"
            holder.textScanDetails.setTextColor(0xFF0284C7.toInt())
            holder.textAvatar.text = "🏁"
        } else if (!timeOut.isNullOrBlank()) {
            holder.textScanDetails.text = "TIME OUT • $timeOut"
            holder.textScanDetails.setTextColor(0xFFC2410C.toInt())
            holder.textAvatar.text = "🏃"
        } else {
            holder.textScanDetails.text = "TIME IN • ${timeIn ?: item.time}"
            holder.textScanDetails.setTextColor(0xFF166534.toInt())
            holder.textAvatar.text = "\ud83d\udc68\u200d\ud83c\udf93"
        }

        // Each branch sets text, color, background and tint, so a recycled holder never keeps the
        // other state's look.
        if (item.isSynced) {
            holder.textSyncStatus.text = "🟢 Live"
            holder.textSyncStatus.setTextColor(0xFF166534.toInt())
            holder.textSyncStatus.setBackgroundResource(R.drawable.bg_status_pill_rounded)
            holder.textSyncStatus.backgroundTintList = ColorStateList.valueOf(0xFFDCFCE7.toInt())
        } else {
            holder.textSyncStatus.text = "🟡 Offline"
            holder.textSyncStatus.setTextColor(0xFF92400E.toInt())
            holder.textSyncStatus.setBackgroundResource(R.drawable.bg_status_pill_rounded)
            holder.textSyncStatus.backgroundTintList = ColorStateList.valueOf(0xFFFEF3C7.toInt())
        }
    }

    override fun getItemCount(): Int = scanList.size

    /**
     * No diffing is done, so every visible row rebinds after the swap.
     */
    fun updateData(newList: List<OfflineScanItem>) {
        scanList = newList
        notifyDataSetChanged()
    }
}
