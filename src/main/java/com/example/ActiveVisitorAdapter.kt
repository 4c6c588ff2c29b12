/*
 * Shows the visitors currently inside in a list and lets the user narrow that list with a text
 * search. The adapter holds two lists: allItems is the full set from updateList, and
 * displayedItems is the subset that filter derives from it. getItemCount and onBindViewHolder read
 * only displayedItems, so every position refers to the filtered list. Each row shows pass,
 * visitor, destination, time-in and an optional linked student, plus a badge styled by overstay
 * state. The time-out and reprint buttons hand the row's item back to the callbacks passed to the
 * constructor.
 */
package com.example

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.models.ActiveVisitorItem
import com.google.android.material.button.MaterialButton

class ActiveVisitorAdapter(
    private var allItems: List<ActiveVisitorItem> = emptyList(),
    private val onTimeOutClicked: (ActiveVisitorItem) -> Unit,
    private val onReprintClicked: (ActiveVisitorItem) -> Unit
) : RecyclerView.Adapter<ActiveVisitorAdapter.ViewHolder>() {

    /**
     * Starts as the same list as allItems, so with no filter applied every item is shown.
     */
    private var displayedItems: List<ActiveVisitorItem> = allItems

    /**
     * Replaces both lists, so any active search is dropped until filter is called again with the
     * query; notifyDataSetChanged rebinds every row.
     */
    fun updateList(newItems: List<ActiveVisitorItem>) {
        allItems = newItems
        displayedItems = newItems
        notifyDataSetChanged()
    }

    fun filter(query: String) {
        // The query is trimmed and lowercased, so "  Ana " becomes "ana" and matches a name such
        // as "Juana".
        val q = query.trim().lowercase()
        // A blank or whitespace-only query restores the full list rather than filtering on an
        // empty string.
        val filtered = if (q.isEmpty()) {
            allItems
        } else {
            // An item is kept if any of five fields contains the query; a null studentLinkName
            // gives null, and the == true check turns that into no match.
            allItems.filter { item ->
                item.personName.lowercase().contains(q) ||
                item.passNumber.lowercase().contains(q) ||
                item.destination.lowercase().contains(q) ||
                item.purpose.lowercase().contains(q) ||
                (item.studentLinkName?.lowercase()?.contains(q) == true)
            }
        }
        displayedItems = filtered
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_active_visitor, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = displayedItems[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = displayedItems.size

    /**
     * Declared inner so each holder can reach the adapter's click callbacks.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textPassNumber: TextView = itemView.findViewById(R.id.textItemPassNumber)
        private val textCategory: TextView = itemView.findViewById(R.id.textItemCategory)
        private val textDurationBadge: TextView = itemView.findViewById(R.id.textItemDurationBadge)
        private val textVisitorName: TextView = itemView.findViewById(R.id.textItemVisitorName)
        private val textDetails: TextView = itemView.findViewById(R.id.textItemDetails)
        private val textTimeIn: TextView = itemView.findViewById(R.id.textItemTimeIn)
        private val textLinkedStudent: TextView = itemView.findViewById(R.id.textItemLinkedStudent)
        private val btnReprint: MaterialButton = itemView.findViewById(R.id.btnItemReprint)
        private val btnTimeOut: MaterialButton = itemView.findViewById(R.id.btnItemTimeOut)

        fun bind(item: ActiveVisitorItem) {
            textPassNumber.text = item.passNumber
            textCategory.text = item.visitorType
            textVisitorName.text = item.personName

            // Format destination and purpose
            textDetails.text = "🏛️ To Visit: ${item.destination} • ${item.purpose}"

            // Time In with ID presented indicator
            val idPresentedText = if (!item.idPresented.isNullOrBlank()) " • ID: ${item.idPresented}" else ""
            textTimeIn.text = "⏰ Time In: ${item.timeIn}$idPresentedText"

            // Linked student indicator
            if (!item.studentLinkName.isNullOrBlank()) {
                // The LRN is added only when present, giving for example "Linked: Maria (12345)"
                // or just "Linked: Maria".
                val lrnInfo = if (!item.studentLinkLrn.isNullOrBlank()) " (${item.studentLinkLrn})" else ""
                textLinkedStudent.text = "👨‍🎓 Linked: ${item.studentLinkName}$lrnInfo"
                textLinkedStudent.visibility = View.VISIBLE
            } else {
                // The row view may be recycled from one that showed a linked student, so the view
                // is hidden explicitly here.
                textLinkedStudent.visibility = View.GONE
            }

            // Duration badge text and styling
            if (item.isOverstay) {
                // Both branches set the text, the text color and the background tint, so a
                // recycled badge never keeps the styling of its previous item.
                textDurationBadge.text = "⚠️ OVERSTAY (${item.durationLabel})"
                textDurationBadge.setTextColor(Color.parseColor("#DC2626")) // Red
                textDurationBadge.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FEE2E2")))
            } else {
                textDurationBadge.text = "⏱️ ${item.durationLabel} inside"
                textDurationBadge.setTextColor(Color.parseColor("#15803D")) // Green
                textDurationBadge.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#DCFCE7")))
            }

            // Set click listeners dynamically
            btnTimeOut.setOnClickListener {
                // The listeners are replaced on every bind, so a recycled row passes on the item
                // it now shows, not the one it was first bound to.
                onTimeOutClicked(item)
            }
            btnReprint.setOnClickListener {
                onReprintClicked(item)
            }
        }
    }
}
