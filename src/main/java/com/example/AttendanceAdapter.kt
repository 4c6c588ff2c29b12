/*
 * Lists attendance records, one row per day, and opens a details dialog when a row is tapped.
 * onBindViewHolder fills each row and styles the status card from the record's status. Most fields
 * fall back to a second field, then to a placeholder. The dialog's buttons depend on which
 * optional callbacks and guardian email the constructor received. Snapshot viewing and excuse
 * filing are passed out through callbacks. Emailing the guardian is handled here by starting a
 * mail intent.
 */
package com.example

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.databinding.ItemAttendanceBinding
import com.example.models.AttendanceRecord

/**
 * The record list is fixed for the adapter's lifetime, because no method replaces it. Each
 * nullable callback that is left null removes its dialog button.
 */
class AttendanceAdapter(
    private val records: List<AttendanceRecord>,
    private val guardianEmail: String? = null,
    private val onViewSnapshotClick: ((String) -> Unit)? = null,
    private val onFileExcuseClick: ((AttendanceRecord) -> Unit)? = null
) : RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceViewHolder {
        val binding = ItemAttendanceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AttendanceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AttendanceViewHolder, position: Int) {
        val record = records[position]
        // dateStr is reused in the dialog text and the email subject, so a missing date shows
        // "N/A" in both.
        val dateStr = record.date ?: "N/A"
        holder.binding.dateText.text = dateStr
        holder.binding.timeInText.text = "In: ${record.timeIn ?: "--:-- --"}"
        holder.binding.timeOutText.text = "Out: ${record.timeOut ?: "--:-- --"}"

        // Status falls back to todayStatus and then to "UNKNOWN"; a record with only todayStatus
        // "late" shows "LATE".
        val currentStatus = record.status ?: record.todayStatus ?: "UNKNOWN"
        holder.binding.statusText.text = currentStatus.uppercase()

        val shift = record.shift ?: record.shiftLogged ?: "N/A"
        holder.binding.shiftLoggedText.text = "Shift: $shift"

        // Matching is done on the lowercased status, so "Present" and "PRESENT" get the same
        // styling. Any unmatched value, including "UNKNOWN", gets the grey default.
        when (currentStatus.lowercase()) {
            "present" -> {
                holder.binding.statusCard.setCardBackgroundColor(android.graphics.Color.parseColor("#D1E9CF"))
                holder.binding.statusText.setTextColor(android.graphics.Color.parseColor("#143314"))
            }
            "late" -> {
                holder.binding.statusCard.setCardBackgroundColor(android.graphics.Color.parseColor("#FFF0B3"))
                holder.binding.statusText.setTextColor(android.graphics.Color.parseColor("#332B00"))
            }
            "absent" -> {
                // This compare is exact and case-sensitive, so only "Pending" or "Approved" count
                // as an excuse. Any other excuse value keeps the plain absent colors.
                val hasExcuse = record.excuseStatus == "Pending" || record.excuseStatus == "Approved"
                if (hasExcuse) {
                    holder.binding.statusCard.setCardBackgroundColor(android.graphics.Color.parseColor("#FEF08A"))
                    holder.binding.statusText.setTextColor(android.graphics.Color.parseColor("#854D0E"))
                    // An absent record with a pending excuse reads "ABSENT (PENDING)".
                    holder.binding.statusText.text = "ABSENT (${record.excuseStatus?.uppercase()})"
                } else {
                    holder.binding.statusCard.setCardBackgroundColor(android.graphics.Color.parseColor("#F9DEDC"))
                    holder.binding.statusText.setTextColor(android.graphics.Color.parseColor("#410E0B"))
                }
            }
            else -> {
                holder.binding.statusCard.setCardBackgroundColor(android.graphics.Color.parseColor("#E0E0E0"))
                holder.binding.statusText.setTextColor(android.graphics.Color.parseColor("#000000"))
            }
        }

        holder.itemView.setOnClickListener {
            val ctx = holder.itemView.context
            val guardName = record.guard ?: record.guardOnDuty ?: "N/A"
            // The line break is followed by the same indent as the template lines below, so
            // trimIndent strips it together with them.
            val excuseStatusInfo = if (!record.excuseStatus.isNullOrEmpty()) "\n                Excuse Note: ${record.excuseStatus}" else ""
            // Further remarks lines take the raw string's indent too, so trimIndent strips every line.
            val remarksStr = record.remarks?.replace("\n", "\n                ") ?: "N/A"

            // trimIndent removes the indentation the lines share and drops the blank first and
            // last lines.
            val msgText = """
                Date: $dateStr
                Time In: ${record.timeIn ?: "N/A"}
                Time Out: ${record.timeOut ?: "N/A"}
                Status: ${currentStatus.uppercase()}
                Shift: $shift
                Remarks: $remarksStr$excuseStatusInfo
                Guard on Duty: $guardName
            """.trimIndent()

            val imageUrl = record.effectiveSnapshotUrl
            val builder = AlertDialog.Builder(ctx)
                .setTitle("Attendance Details")
                .setMessage(msgText)
                .setNegativeButton("Close", null)

            // Only one neutral button is set. A snapshot URL takes precedence, so an absent record
            // that has a snapshot is not offered excuse filing.
            if (!imageUrl.isNullOrEmpty() && onViewSnapshotClick != null) {
                builder.setNeutralButton("📷 View Snapshot") { _, _ ->
                    onViewSnapshotClick.invoke(imageUrl)
                }
            } else if (currentStatus.lowercase() == "absent" && onFileExcuseClick != null) {
                builder.setNeutralButton("File Excuse Note") { _, _ ->
                    onFileExcuseClick.invoke(record)
                }
            }

            // The email button is added only when a guardian address was supplied.
            if (!guardianEmail.isNullOrEmpty()) {
                builder.setPositiveButton("Email Guardian") { _, _ ->
                    val emailIntent = android.content.Intent(android.content.Intent.ACTION_SENDTO).apply {
                        data = android.net.Uri.parse("mailto:$guardianEmail")
                        putExtra(android.content.Intent.EXTRA_SUBJECT, "EduTrack-PH Attendance Concern - $dateStr")
                    }
                    // startActivity throws when no app can handle the mailto intent; the catch
                    // shows a toast instead of letting the tap crash the app.
                    try {
                        ctx.startActivity(emailIntent)
                    } catch (e: Exception) {
                        android.widget.Toast.makeText(ctx, "No email app found", android.widget.Toast.LENGTH_SHORT).show()
                    }
                }
            }
            builder.show()
        }
    }

    override fun getItemCount() = records.size

    /**
     * The binding is kept public so onBindViewHolder can set the row's views directly.
     */
    class AttendanceViewHolder(val binding: ItemAttendanceBinding) : RecyclerView.ViewHolder(binding.root)
}
