/*
 * Shows a fixed list of excuse letters as RecyclerView rows, filling each row from nullable fields
 * with fallback text and colouring a status badge by status. Taps on attachment, approve and
 * reject hand the row's URL or item to callbacks from the owner, so the adapter never changes the
 * letters itself.
 */
package com.example

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.databinding.ItemExcuseLetterBinding
import com.example.models.ExcuseLetterItem

/**
 * The list is only read by position here; if the owner changes it, the owner must also tell the
 * adapter.
 */
class ExcuseLetterAdapter(
    private val letters: List<ExcuseLetterItem>,
    private val onViewAttachment: (String) -> Unit,
    private val onApprove: (ExcuseLetterItem) -> Unit,
    private val onReject: (ExcuseLetterItem) -> Unit
) : RecyclerView.Adapter<ExcuseLetterAdapter.ExcuseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExcuseViewHolder {
        val binding = ItemExcuseLetterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ExcuseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ExcuseViewHolder, position: Int) {
        val item = letters[position]
        // A missing name falls back to the LRN, for example "Student (LRN: N/A)" when both are
        // null.
        holder.binding.studentNameText.text = item.fullname ?: "Student (LRN: ${item.lrn ?: "N/A"})"
        
        // Missing grade or section become empty strings and trim drops the spare space, so grade
        // "7" with no section gives "7"; when both are missing the " • " part is left out below.
        val gradeSection = "${item.gradeLevel ?: ""} ${item.section ?: ""}".trim()
        holder.binding.studentLrnSectionText.text = "LRN: ${item.lrn ?: "N/A"}${if (gradeSection.isNotEmpty()) " • $gradeSection" else ""}"
        
        holder.binding.absenceDateText.text = "📅 Date: ${item.absenceDate ?: "N/A"}"
        holder.binding.reasonCategoryText.text = item.reasonCategory ?: "Sickness"
        holder.binding.descriptionText.text = "Explanation: ${item.description ?: "No details provided."}"
        holder.binding.submittedByText.text = "Submitted by: ${item.submittedBy ?: "Parent/Guardian"}"

        // A null status counts as pending, and the match ignores case, so any value other than
        // approved or rejected gets the pending colours and the action buttons.
        val status = item.status ?: "Pending"
        holder.binding.statusBadge.text = status.uppercase()

        when (status.lowercase()) {
            "approved" -> {
                holder.binding.statusBadge.setBackgroundColor(Color.parseColor("#DCFCE7"))
                holder.binding.statusBadge.setTextColor(Color.parseColor("#166534"))
                // Decided letters hide approve and reject, so the pending branch must set them
                // visible again, because a recycled holder keeps the previous row's visibility.
                holder.binding.approveButton.visibility = View.GONE
                holder.binding.rejectButton.visibility = View.GONE
            }
            "rejected" -> {
                holder.binding.statusBadge.setBackgroundColor(Color.parseColor("#FEE2E2"))
                holder.binding.statusBadge.setTextColor(Color.parseColor("#991B1B"))
                holder.binding.approveButton.visibility = View.GONE
                holder.binding.rejectButton.visibility = View.GONE
            }
            else -> {
                holder.binding.statusBadge.setBackgroundColor(Color.parseColor("#FEF08A"))
                holder.binding.statusBadge.setTextColor(Color.parseColor("#854D0E"))
                holder.binding.approveButton.visibility = View.VISIBLE
                holder.binding.rejectButton.visibility = View.VISIBLE
            }
        }

        val attachmentUrl = item.attachmentUrl
        // The listener captures this row's non-empty URL; a null or empty URL hides the button
        // instead.
        if (!attachmentUrl.isNullOrEmpty()) {
            holder.binding.viewAttachmentButton.visibility = View.VISIBLE
            holder.binding.viewAttachmentButton.setOnClickListener {
                onViewAttachment(attachmentUrl)
            }
        } else {
            holder.binding.viewAttachmentButton.visibility = View.GONE
        }

        // Listeners are set again on every bind, so a recycled holder reports the current item and
        // not the one it showed before.
        holder.binding.approveButton.setOnClickListener {
            onApprove(item)
        }

        holder.binding.rejectButton.setOnClickListener {
            onReject(item)
        }
    }

    override fun getItemCount(): Int = letters.size

    class ExcuseViewHolder(val binding: ItemExcuseLetterBinding) : RecyclerView.ViewHolder(binding.root)
}
