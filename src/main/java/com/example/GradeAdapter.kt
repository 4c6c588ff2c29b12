/*
 * Binds each GradeSubject in a fixed list to one RecyclerView row, showing a title, four quarter
 * scores, a final grade and a colored remarks badge. Missing values fall back to placeholders, a
 * computed average, or a label derived from that grade.
 */
package com.example

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.databinding.ItemGradeSubjectBinding
import com.example.models.GradeSubject

class GradeAdapter(private val grades: List<GradeSubject>) : RecyclerView.Adapter<GradeAdapter.GradeViewHolder>() {

    class GradeViewHolder(val binding: ItemGradeSubjectBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GradeViewHolder {
        val binding = ItemGradeSubjectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GradeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GradeViewHolder, position: Int) {
        val grade = grades[position]
        
        // The first non-null of the three name fields wins, and the literal label shows only when
        // all are null.
        holder.binding.subjectTitleText.text = grade.subject ?: grade.subjectName ?: grade.subjectCode ?: "Subject"

        holder.binding.q1Text.text = grade.q1?.let { String.format("%.0f", it) } ?: "--"
        holder.binding.q2Text.text = grade.q2?.let { String.format("%.0f", it) } ?: "--"
        holder.binding.q3Text.text = grade.q3?.let { String.format("%.0f", it) } ?: "--"
        holder.binding.q4Text.text = grade.q4?.let { String.format("%.0f", it) } ?: "--"

        // A stored final grade takes precedence; otherwise the mean of the quarters present is
        // used, so q1=80 and q3=70 with q2 and q4 null gives 75.0, shown as "75.00".
        val finalGrade = grade.finalGrade ?: calculateAverage(grade.q1, grade.q2, grade.q3, grade.q4)
        holder.binding.finalGradeText.text = finalGrade?.let { String.format("%.2f", it) } ?: "--"

        // Stored remarks are used verbatim; derived ones count exactly 75.0 as passing, and no
        // grade at all gives "Pending".
        val remarks = grade.remarks ?: if (finalGrade != null) {
            if (finalGrade >= 75.0) "Passed" else "Failed"
        } else {
            "Pending"
        }

        holder.binding.remarksBadge.text = remarks

        // Matching ignores case, so stored "PASSED" gets the pass colors, while any other wording
        // gets the third color pair.
        when (remarks.lowercase()) {
            "passed" -> {
                holder.binding.remarksBadge.setBackgroundColor(Color.parseColor("#D1E9CF"))
                holder.binding.remarksBadge.setTextColor(Color.parseColor("#143314"))
            }
            "failed" -> {
                holder.binding.remarksBadge.setBackgroundColor(Color.parseColor("#F9DEDC"))
                holder.binding.remarksBadge.setTextColor(Color.parseColor("#410E0B"))
            }
            else -> {
                holder.binding.remarksBadge.setBackgroundColor(Color.parseColor("#EADDFF"))
                holder.binding.remarksBadge.setTextColor(Color.parseColor("#21005D"))
            }
        }
    }

    /**
     * Nulls are dropped rather than counted as zero, and null comes back when all four are
     * missing, so the row shows "--".
     */
    private fun calculateAverage(q1: Double?, q2: Double?, q3: Double?, q4: Double?): Double? {
        val validGrades = listOfNotNull(q1, q2, q3, q4)
        if (validGrades.isEmpty()) return null
        return validGrades.average()
    }

    override fun getItemCount(): Int = grades.size
}
