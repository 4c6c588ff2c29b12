/*
 * Renders a month grid of day cells, colouring each by the attendance status in its record. For
 * each cell, onBindViewHolder first separates padding or other-month cells, which get a muted
 * style and no click handler. For active days it lower-cases the record's status text and sorts it
 * by substring into present, late, absent or excused, or no-class. It checks those groups in that
 * fixed order, then sets the card colour, the number colour and a short label. Only active days
 * forward their item to onDayClick.
 */
package com.example

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.databinding.ItemCalendarDayBinding

/**
 * dayItems is indexed directly by adapter position and is never changed here, so the grid shows
 * whatever list was passed in.
 */
class AttendanceCalendarAdapter(
    private val dayItems: List<CalendarDayItem>,
    private val onDayClick: (CalendarDayItem) -> Unit
) : RecyclerView.Adapter<AttendanceCalendarAdapter.CalendarViewHolder>() {

    class CalendarViewHolder(val binding: ItemCalendarDayBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        val binding = ItemCalendarDayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CalendarViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        val item = dayItems[position]
        holder.binding.dayNumberText.text = item.dayNumber

        // A cell is padding either when it belongs to another month or has an empty day number;
        // the listener is cleared because a recycled view may still hold one from an active day,
        // and the early return skips all status styling.
        if (!item.isCurrentMonth || item.dayNumber.isEmpty()) {
            // Blank or other month day
            holder.binding.dayCard.setCardBackgroundColor(Color.parseColor("#F8FAFC"))
            holder.binding.dayNumberText.setTextColor(Color.parseColor("#CBD5E1"))
            // INVISIBLE rather than GONE keeps the label's space, so blank and active cells keep
            // the same layout.
            holder.binding.dayStatusIndicator.visibility = View.INVISIBLE
            holder.itemView.setOnClickListener(null)
            return
        }

        // Active month day
        val record = item.record
        // status wins over todayStatus; a null record or both fields null gives "", which matches
        // no keyword and falls to the grey branch. Example: " Timed In " becomes "timed in" and
        // counts as present.
        val statusStr = (record?.status ?: record?.todayStatus ?: "").trim().lowercase()

        val isPresent = statusStr.contains("present") || statusStr.contains("timed in") || statusStr.contains("timed out") || statusStr.contains("in campus")
        val isLate = statusStr.contains("late")
        val isAbsent = statusStr.contains("absent") || statusStr.contains("excused")
        val isSuspended = statusStr.contains("suspended") || statusStr.contains("no class") || statusStr.contains("holiday")

        // The first true flag wins, so a string such as "timed in late" shows as present, not
        // late.
        when {
            isPresent -> {
                // Green (#D1E9CF)
                holder.binding.dayCard.setCardBackgroundColor(Color.parseColor("#D1E9CF"))
                holder.binding.dayNumberText.setTextColor(Color.parseColor("#143314"))
                
                val timeText = record?.timeIn?.takeIf { it.isNotBlank() && it != "--:--" } ?: "Present"
                // Only a label starting with 0 or 1 is taken as a clock time, so "09:05" is shown
                // as is while "2:30" is replaced by "Present".
                holder.binding.dayStatusIndicator.text = if (timeText.startsWith("0") || timeText.startsWith("1")) timeText else "Present"
                holder.binding.dayStatusIndicator.setTextColor(Color.parseColor("#143314"))
                holder.binding.dayStatusIndicator.visibility = View.VISIBLE
            }
            isLate -> {
                // Amber / Yellow (#FFF0B3)
                holder.binding.dayCard.setCardBackgroundColor(Color.parseColor("#FFF0B3"))
                holder.binding.dayNumberText.setTextColor(Color.parseColor("#332B00"))
                
                holder.binding.dayStatusIndicator.text = "Late"
                holder.binding.dayStatusIndicator.setTextColor(Color.parseColor("#332B00"))
                holder.binding.dayStatusIndicator.visibility = View.VISIBLE
            }
            isAbsent -> {
                // Red / Pink (#F9DEDC / Yellow if excused)
                val isExcused = statusStr.contains("excused") || record?.excuseStatus == "Pending" || record?.excuseStatus == "Approved"
                if (isExcused) {
                    holder.binding.dayCard.setCardBackgroundColor(Color.parseColor("#FEF08A")) // Excused is Yellow
                    holder.binding.dayNumberText.setTextColor(Color.parseColor("#854D0E"))
                    holder.binding.dayStatusIndicator.text = "Excused"
                    holder.binding.dayStatusIndicator.setTextColor(Color.parseColor("#854D0E"))
                } else {
                    holder.binding.dayCard.setCardBackgroundColor(Color.parseColor("#F9DEDC")) // Absent is Red
                    holder.binding.dayNumberText.setTextColor(Color.parseColor("#410E0B"))
                    holder.binding.dayStatusIndicator.text = "Absent"
                    holder.binding.dayStatusIndicator.setTextColor(Color.parseColor("#410E0B"))
                }
                holder.binding.dayStatusIndicator.visibility = View.VISIBLE
            }
            isSuspended -> {
                // Light blue
                holder.binding.dayCard.setCardBackgroundColor(Color.parseColor("#E0F2FE"))
                holder.binding.dayNumberText.setTextColor(Color.parseColor("#0369A1"))
                
                holder.binding.dayStatusIndicator.text = "No Class"
                holder.binding.dayStatusIndicator.setTextColor(Color.parseColor("#0369A1"))
                holder.binding.dayStatusIndicator.visibility = View.VISIBLE
            }
            else -> {
                // No recognised status
                // Grey (#F1F5F9)
                holder.binding.dayCard.setCardBackgroundColor(Color.parseColor("#F1F5F9"))
                holder.binding.dayNumberText.setTextColor(Color.parseColor("#64748B"))
                // The label keeps its old text from a previous binding but is hidden, so no stale
                // status shows.
                holder.binding.dayStatusIndicator.visibility = View.INVISIBLE
            }
        }

        // Reached only for active days, whatever their status, so an unrecognised or empty status
        // still passes the item, possibly with a null record, to onDayClick.
        holder.itemView.setOnClickListener {
            onDayClick(item)
        }
    }

    override fun getItemCount(): Int = dayItems.size
}
