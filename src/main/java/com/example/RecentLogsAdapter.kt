/*
 * Shows staff attendance logs in a RecyclerView, with one row per StaffLog. Each row shows the
 * name, position, time in and time out, and a status badge coloured by the status value.
 */
package com.example

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.databinding.ItemRecentLogBinding
import com.example.models.StaffLog
import java.util.Locale

class RecentLogsAdapter(private val logs: List<StaffLog>) :
    RecyclerView.Adapter<RecentLogsAdapter.LogViewHolder>() {

    class LogViewHolder(val binding: ItemRecentLogBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
        val binding = ItemRecentLogBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return LogViewHolder(binding)
    }

    /**
     * The badge colour is set in every branch, so a recycled row never keeps the colour of the row
     * it showed before.
     */
    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        val log = logs[position]
        holder.binding.nameText.text = log.name
        holder.binding.positionText.text = log.position
        // A missing time shows the placeholder "--:-- --", for example "In: --:-- --".
        holder.binding.timeInText.text = "In: ${log.timeIn ?: "--:-- --"}"
        holder.binding.timeOutText.text = "Out: ${log.timeOut ?: "--:-- --"}"

        // A null status shows as "UNKNOWN" and gets the grey badge.
        val status = log.status ?: "UNKNOWN"
        // The text is shown in upper case but matched in lower case, so "Late", "LATE" and "late"
        // all show "LATE" on yellow. A value such as "on leave" falls through to grey.
        holder.binding.statusText.text = status.uppercase(Locale.ROOT)

        // Color logic based on status
        when (status.lowercase()) {
            "present" -> {
                holder.binding.statusCard.setCardBackgroundColor(Color.parseColor("#D1E9CF")) // Light green
                holder.binding.statusText.setTextColor(Color.parseColor("#143314")) // Dark green
            }
            "late" -> {
                holder.binding.statusCard.setCardBackgroundColor(Color.parseColor("#FFF0B3")) // Light yellow
                holder.binding.statusText.setTextColor(Color.parseColor("#332B00")) // Dark yellow/brown
            }
            "absent" -> {
                holder.binding.statusCard.setCardBackgroundColor(Color.parseColor("#F9DEDC")) // Light red
                holder.binding.statusText.setTextColor(Color.parseColor("#410E0B")) // Dark red
            }
            else -> {
                holder.binding.statusCard.setCardBackgroundColor(Color.parseColor("#E0E0E0")) // Default Grey
                holder.binding.statusText.setTextColor(Color.parseColor("#000000"))
            }
        }
    }

    /**
     * The row count follows the list given to the constructor.
     */
    override fun getItemCount(): Int = logs.size
}
