/*
 * Shows gate scan records in a RecyclerView, one row per scan, with the student's name, LRN and
 * section, the guard and time, an IN/OUT badge and a round photo. Rows are inflated in
 * onCreateViewHolder and their views are looked up once in ViewHolder. onBindViewHolder then fills
 * a row from scanList at a given position. updateData replaces the whole list and redraws every
 * row. Tapping a row passes that row's scan to onItemClick when a callback was given.
 */
package com.example

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.models.GuardRecentScan

class GuardRecentScanAdapter(
    private var scanList: List<GuardRecentScan> = emptyList(),
    private val onItemClick: ((GuardRecentScan) -> Unit)? = null
) : RecyclerView.Adapter<GuardRecentScanAdapter.ViewHolder>() {

    /**
     * Each view is found once, when a row is inflated, so rebinding a recycled row does not search
     * the layout again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imagePhoto: ImageView = view.findViewById(R.id.imageGuardStudentPhoto)
        val textName: TextView = view.findViewById(R.id.textGuardStudentName)
        val textLrn: TextView = view.findViewById(R.id.textGuardStudentLrn)
        val textScanTime: TextView = view.findViewById(R.id.textGuardScanTime)
        val textStatusBadge: TextView = view.findViewById(R.id.textGuardStatusBadge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_guard_scan_entry, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val scan = scanList[position]
        
        holder.textName.text = scan.studentName ?: "Student (${scan.lrn})"
        // The section is added only when it is not blank. For example, LRN 123 with section A
        // gives "LRN: 123 • A", and a blank section gives "LRN: 123".
        val sectionText = if (!scan.section.isNullOrBlank()) " • ${scan.section}" else ""
        holder.textLrn.text = "LRN: ${scan.lrn ?: "--"}$sectionText"
        // A missing guard falls back to the gate label, and a missing time leaves nothing after
        // the separator.
        holder.textScanTime.text = "${scan.guardOnDuty ?: "Campus Gate"} • ${scan.timeDisplay ?: ""}"

        // ✅ Themed IN/OUT Badges
        if (scan.scanType?.contains("OUT", ignoreCase = true) == true) {
            // Any scanType that contains OUT in any case, such as "time_out", takes this branch. A
            // null scanType or any other value shows IN.
            holder.textStatusBadge.text = "🏃 OUT"
            holder.textStatusBadge.setTextColor(0xFFC2410C.toInt())
            holder.textStatusBadge.backgroundTintList = ColorStateList.valueOf(0xFFFFEDD5.toInt())
            // Both branches set the badge text, both colours and the time colour, so a recycled
            // row never keeps the other state's styling.
            holder.textScanTime.setTextColor(0xFFC2410C.toInt())
        } else {
            holder.textStatusBadge.text = "🟢 IN"
            holder.textStatusBadge.setTextColor(0xFF166534.toInt()) // Green
            holder.textStatusBadge.backgroundTintList = ColorStateList.valueOf(0xFFDCFCE7.toInt())
            holder.textScanTime.setTextColor(0xFF166534.toInt())
        }

        // ✅ Prefer photoUrl, fall back to profilePicture, and collapse duplicated upload path segments
        val rawPhoto = (scan.photoUrl?.takeIf { it.isNotBlank() } ?: scan.profilePicture)
        // A blank photoUrl falls through to profilePicture. For example, "/uploads/uploads/a.jpg"
        // becomes "/uploads/a.jpg".
        val cleanPhotoPath = rawPhoto?.replace("/uploads/uploads/", "/uploads/")?.replace("/uploads//uploads/", "/uploads/")

        if (!cleanPhotoPath.isNullOrBlank()) {
            // The logo appears while the image loads and again if the load fails.
            Glide.with(holder.itemView.context)
                .load(cleanPhotoPath)
                .placeholder(R.drawable.ic_school_logo)
                .error(R.drawable.ic_school_logo)
                .circleCrop()
                .into(holder.imagePhoto)
        } else {
            // The previous student's photo load is cleared and the logo is set explicitly, so a
            // recycled row never shows that photo.
            Glide.with(holder.itemView.context).clear(holder.imagePhoto)
            holder.imagePhoto.setImageResource(R.drawable.ic_school_logo)
        }

        // ✅ Forward item taps to the click callback
        holder.itemView.setOnClickListener {
            // The lambda captures the scan bound here, so each rebind replaces the listener with
            // one for the new item.
            onItemClick?.invoke(scan)
        }
    }

    override fun getItemCount(): Int = scanList.size

    /**
     * The new list replaces the old one whole, and every row is redrawn without comparing old and
     * new items.
     */
    fun updateData(newList: List<GuardRecentScan>) {
        scanList = newList
        notifyDataSetChanged()
    }
}
