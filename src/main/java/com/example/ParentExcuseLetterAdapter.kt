/*
 * Shows a parent's excuse letters in a RecyclerView, with one row per ExcuseLetterItem.
 * onBindViewHolder parses the absence date into day, month and a long-form line, then fills in the
 * category, the description, a colour-coded status badge, an attachment thumbnail loaded with
 * Glide, and remarks. Tapping the attachment, cancel or resubmit button hands the item back to the
 * screen through the constructor callbacks. The adapter does not change the list itself.
 */
package com.example

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.databinding.ItemParentExcuseLetterBinding
import com.example.models.ExcuseLetterItem
import java.text.SimpleDateFormat
import java.util.Locale

class ParentExcuseLetterAdapter(
    private val letters: List<ExcuseLetterItem>,
    private val onViewAttachment: (String) -> Unit,
    private val onCancel: (ExcuseLetterItem) -> Unit,
    private val onResubmit: (ExcuseLetterItem) -> Unit
) : RecyclerView.Adapter<ParentExcuseLetterAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemParentExcuseLetterBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemParentExcuseLetterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Views are recycled, so every optional part is set to visible or gone on each bind, so that
     * no view keeps the state of an earlier row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = letters[position]
        val context = holder.itemView.context

        // These defaults stay on screen when the date is missing or cannot be read. For example, a
        // null absenceDate gives "--", "---" and "Absence: " with nothing after it.
        val dateStr = item.absenceDate ?: ""
        var day = "--"
        var month = "---"
        var formattedDate = "Absence: $dateStr"
        
        // Parsing "" or text in another format throws and yields null. Every exception is
        // swallowed here.
        val parsedDate = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateStr)
        } catch (e: Exception) { null }

        if (parsedDate != null) {
            try {
                day = SimpleDateFormat("dd", Locale.US).format(parsedDate)
                // With Locale.US, "MMM" gives a three-letter English month name, which is shown in
                // upper case.
                month = SimpleDateFormat("MMM", Locale.US).format(parsedDate).uppercase()
                try {
                    val displayFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
                    formattedDate = "Absence: ${displayFormat.format(parsedDate)}"
                } catch (e: Exception) {}
            } catch (e: Exception) {}
        }

        holder.binding.parentExcuseDayText.text = day
        holder.binding.parentExcuseMonthText.text = month
        holder.binding.parentExcuseYearDateText.text = formattedDate

        // A missing category shows as "Sickness / Medical".
        holder.binding.parentExcuseCategoryBadge.text = item.reasonCategory ?: "Sickness / Medical"

        val desc = item.description ?: ""
        // A description made only of spaces is hidden in the same way as an empty one.
        if (desc.isNotBlank()) {
            holder.binding.parentExcuseDescText.text = desc
            holder.binding.parentExcuseDescText.visibility = View.VISIBLE
        } else {
            holder.binding.parentExcuseDescText.visibility = View.GONE
        }

        // A null status counts as "Pending". The match ignores case, and any value other than
        // approved or rejected gets the pending badge and the cancel button.
        val status = item.status ?: "Pending"
        when (status.lowercase()) {
            "approved" -> {
                holder.binding.parentExcuseStatusBadge.text = "✅ Approved"
                holder.binding.parentExcuseStatusBadge.setBackgroundColor(Color.parseColor("#D1FAE5"))
                holder.binding.parentExcuseStatusBadge.setTextColor(Color.parseColor("#047857"))
                holder.binding.btnCancelExcuse.visibility = View.GONE
                holder.binding.btnResubmitExcuse.visibility = View.GONE
                // Approved letters offer no action, so the whole actions row is hidden.
                holder.binding.parentActionsLayout.visibility = View.GONE
            }
            "rejected" -> {
                holder.binding.parentExcuseStatusBadge.text = "❌ Rejected"
                holder.binding.parentExcuseStatusBadge.setBackgroundColor(Color.parseColor("#FEE2E2"))
                holder.binding.parentExcuseStatusBadge.setTextColor(Color.parseColor("#B91C1C"))
                holder.binding.btnCancelExcuse.visibility = View.GONE
                // Only a rejected letter can be resubmitted, and it cannot be cancelled.
                holder.binding.btnResubmitExcuse.visibility = View.VISIBLE
                holder.binding.parentActionsLayout.visibility = View.VISIBLE
            }
            else -> {
                holder.binding.parentExcuseStatusBadge.text = "⏳ Pending Review"
                holder.binding.parentExcuseStatusBadge.setBackgroundColor(Color.parseColor("#FEF3C7"))
                holder.binding.parentExcuseStatusBadge.setTextColor(Color.parseColor("#B45309"))
                holder.binding.btnCancelExcuse.visibility = View.VISIBLE
                holder.binding.btnResubmitExcuse.visibility = View.GONE
                holder.binding.parentActionsLayout.visibility = View.VISIBLE
            }
        }

        val attachment = item.attachmentUrl
        // The same logo is shown while the image loads and if loading fails.
        if (!attachment.isNullOrBlank()) {
            holder.binding.parentAttachmentContainer.visibility = View.VISIBLE
            Glide.with(context)
                .load(attachment)
                .placeholder(R.drawable.ic_school_logo)
                .error(R.drawable.ic_school_logo)
                .into(holder.binding.parentAttachmentThumbnail)

            // The click listener is only set when there is an attachment. A reused row without one
            // keeps its old listener, but the container is hidden.
            holder.binding.parentAttachmentContainer.setOnClickListener {
                onViewAttachment(attachment)
            }
        } else {
            holder.binding.parentAttachmentContainer.visibility = View.GONE
        }

        val remarks = item.remarks
        if (!remarks.isNullOrBlank()) {
            holder.binding.parentRemarksContainer.visibility = View.VISIBLE
            holder.binding.parentRemarksText.text = remarks
        } else {
            holder.binding.parentRemarksContainer.visibility = View.GONE
        }

        // These listeners are set again on each bind, so a recycled row always reports the item it
        // now shows.
        holder.binding.btnCancelExcuse.setOnClickListener {
            onCancel(item)
        }
        holder.binding.btnResubmitExcuse.setOnClickListener {
            onResubmit(item)
        }
    }

    override fun getItemCount(): Int = letters.size
}
