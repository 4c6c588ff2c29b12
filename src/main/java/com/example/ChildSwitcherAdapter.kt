/*
 * Shows one tab per linked student, with avatar, name and school, and highlights the tab at
 * selectedIndex. The selection changes in two ways. A tap stores the new position, redraws the old
 * and new rows and calls onChildSelected. A call to updateSelectedIndex does the same redraws but
 * makes no callback. Styling depends only on selectedIndex at bind time, so both affected rows
 * must be rebound after every change.
 */
package com.example

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.databinding.ItemChildTabBinding
import com.example.models.LinkedStudent

class ChildSwitcherAdapter(
    private val students: List<LinkedStudent>,
    private var selectedIndex: Int,
    private val onChildSelected: (LinkedStudent, Int) -> Unit
) : RecyclerView.Adapter<ChildSwitcherAdapter.ChildViewHolder>() {

    class ChildViewHolder(val binding: ItemChildTabBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val binding = ItemChildTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val student = students[position]
        val isSelected = position == selectedIndex

        // Bind texts
        holder.binding.childNameText.text = student.fullname ?: student.lrn
        
        val schoolName = student.schoolName ?: student.schoolSource ?: "Campus"
        holder.binding.childSchoolText.text = schoolName

        // Load avatar with Glide
        val photoPath = student.profilePicture?.takeIf { it.isNotBlank() } ?: student.photoUrl
        // Collapses a doubled uploads segment, for example "/uploads/uploads/a.jpg" or
        // "/uploads//uploads/a.jpg" both become "/uploads/a.jpg".
        val finalPhotoUrl = photoPath?.replace("/uploads/uploads/", "/uploads/")?.replace("/uploads//uploads/", "/uploads/")
        if (!finalPhotoUrl.isNullOrBlank()) {
            Glide.with(holder.itemView.context)
                .load(finalPhotoUrl)
                .circleCrop()
                .placeholder(R.drawable.ic_school_logo)
                .error(R.drawable.ic_school_logo)
                .into(holder.binding.childAvatarImage)
        } else {
            // Set explicitly so a recycled view does not keep the previous child's avatar.
            holder.binding.childAvatarImage.setImageResource(R.drawable.ic_school_logo)
        }

        // Design styling state
        if (isSelected) {
            // High-contrast Selected Card
            holder.binding.childTabCard.setCardBackgroundColor(Color.parseColor("#EADDFF"))
            holder.binding.childTabCard.setStrokeColor(Color.parseColor("#6750A4"))
            holder.binding.childTabCard.setStrokeWidth(4)
        } else {
            // Sleek normal state
            holder.binding.childTabCard.setCardBackgroundColor(Color.parseColor("#F4EFF4"))
            holder.binding.childTabCard.setStrokeColor(Color.parseColor("#CAC4D0"))
            holder.binding.childTabCard.setStrokeWidth(1)
        }

        holder.itemView.setOnClickListener {
            val prevIndex = selectedIndex
            // The position is read at tap time from the holder, not from the captured position,
            // since rows may have moved since binding.
            selectedIndex = holder.bindingAdapterPosition
            
            // Notify adapter items changed
            notifyItemChanged(prevIndex)
            notifyItemChanged(selectedIndex)
            
            // Passes the student captured at bind time together with the new index.
            onChildSelected(student, selectedIndex)
        }
    }

    override fun getItemCount(): Int = students.size

    /**
     * Used to change the selection from outside; it skips onChildSelected, so syncing the tabs
     * from that callback's consumer cannot loop.
     */
    fun updateSelectedIndex(index: Int) {
        val prev = selectedIndex
        selectedIndex = index
        notifyItemChanged(prev)
        notifyItemChanged(selectedIndex)
    }
}
