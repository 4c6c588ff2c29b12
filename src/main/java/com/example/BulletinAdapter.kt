/*
 * Binds a fixed list of SchoolUpdate objects to bulletin rows, one row per update, with no click
 * handling. Every field is set on each bind, so recycled rows never keep text from an earlier
 * update.
 */
package com.example

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.databinding.ItemBulletinUpdateBinding
import com.example.models.SchoolUpdate

class BulletinAdapter(
    private val updates: List<SchoolUpdate>
) : RecyclerView.Adapter<BulletinAdapter.BulletinViewHolder>() {

    class BulletinViewHolder(val binding: ItemBulletinUpdateBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulletinViewHolder {
        val binding = ItemBulletinUpdateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BulletinViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BulletinViewHolder, position: Int) {
        val update = updates[position]
        // The category is shown upper-cased and a null category falls back to "ANNOUNCEMENT"; the
        // other null fields become empty strings.
        holder.binding.bulletinCategoryText.text = update.category?.uppercase() ?: "ANNOUNCEMENT"
        holder.binding.bulletinDateText.text = update.datePosted ?: ""
        holder.binding.bulletinTitleText.text = update.title ?: ""
        holder.binding.bulletinDescText.text = update.description ?: ""
    }

    override fun getItemCount(): Int = updates.size
}
