package com.example

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.api.ApiClient
import com.example.databinding.ActivityDashboardBinding
import com.example.models.ExcuseLetterItem
import com.example.utils.SessionManager
import com.example.utils.UpdateManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

class DashboardActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityDashboardBinding
    lateinit var sessionManager: SessionManager
    

    private var parentExcuseLetters: List<ExcuseLetterItem> = emptyList()

    private fun checkVersion() {
        lifecycleScope.launch {
            if (isFinishing || isDestroyed) return@launch
            try {
                val response = ApiClient.apiService.checkVersion("check_version")
                if (response.isSuccessful && response.body()?.status == "success") {
                    // The status check above proves the body is non-null here.
                    val data = response.body()!!
                    // Builds newer than version code 20 trigger the update prompt
                    if (data.latestVersionCode > 20) {
                        // The request suspends, so the activity may have finished meanwhile;
                        // showing a dialog on a finished activity's window would throw, hence the
                        // second check.
                        if (!isFinishing && !isDestroyed) {
                            MaterialAlertDialogBuilder(this@DashboardActivity)
                                .setTitle("New Update Available!")
                                .setMessage(data.releaseNotes)
                                .setCancelable(false)
                                .setPositiveButton("Update Now") { _, _ ->
                                    if (!data.downloadUrl.isNullOrEmpty()) {
                                        UpdateManager.downloadUpdate(this@DashboardActivity, data.downloadUrl!!)
                                    }
                                }
                                .setNegativeButton("Later", null)
                                .show()
                        }
                    }
                }
            } catch (e: Exception) {
                // Background check fails silently
            }
        }
    }



    internal fun fetchParentExcuseLetters() {
        // With no LRN stored, nothing is fetched and the current list stays.
        val lrn = sessionManager.getLrn() ?: return
        val schoolSource = sessionManager.getSchoolSource()

        lifecycleScope.launch {
            if (isFinishing || isDestroyed) return@launch
            try {
                val response = ApiClient.apiService.getExcuseLetters(lrn = lrn, school = schoolSource)
                if (response.isSuccessful && response.body()?.status == "success") {
                    // A missing list is treated as empty, so the empty state shows. A failed or
                    // non-success response leaves the previous list and views as they were.
                    parentExcuseLetters = response.body()?.excuseLetters ?: emptyList()
                    renderParentExcuseLetters()
                }
            } catch (e: Exception) {
                Log.e("DashboardActivity", "Error fetching excuse letters", e)
            }
        }
    }

    private fun renderParentExcuseLetters() {
        // A null or blank status counts as pending. For statuses null, "Approved" and "rejected",
        // the badge reads "3 Notes (1 Pending)"; with no pending ones it would read "3 Notes (1
        // Approved)", and rejected notes are never counted.
        val pendingCount = parentExcuseLetters.count { it.status.isNullOrBlank() || it.status.equals("pending", true) }
        val approvedCount = parentExcuseLetters.count { it.status.equals("approved", true) }
        
        binding.parentExcuseCountBadge.text = when {
            parentExcuseLetters.isEmpty() -> "0 Notes"
            pendingCount > 0 -> "${parentExcuseLetters.size} Notes ($pendingCount Pending)"
            else -> "${parentExcuseLetters.size} Notes ($approvedCount Approved)"
        }

        if (parentExcuseLetters.isEmpty()) {
            binding.parentEmptyExcuseText.visibility = View.VISIBLE
            binding.parentExcuseRecyclerView.visibility = View.GONE
        } else {
            binding.parentEmptyExcuseText.visibility = View.GONE
            binding.parentExcuseRecyclerView.visibility = View.VISIBLE
            // Each render builds a new adapter over the whole list rather than updating the old
            // one.
            binding.parentExcuseRecyclerView.layoutManager = LinearLayoutManager(this)
            binding.parentExcuseRecyclerView.adapter = ParentExcuseLetterAdapter(
                excuses = parentExcuseLetters,
                onAttachmentClick = { rawUrl ->
                    val schoolSource = sessionManager.getSchoolSource()
                    val photoUrl = formatPhotoUrl(rawUrl, schoolSource)
                    if (!photoUrl.isNullOrEmpty()) {
                        showPhotoZoomModal(photoUrl)
                    } else {
                        Toast.makeText(this, "Attachment preview unavailable", Toast.LENGTH_SHORT).show()
                    }
                },
                onCancelClick = { item ->
                    confirmCancelExcuseLetter(item)
                },
                onEditClick = { item ->
                    showExcuseLetterDialog(item.absenceDate)
                }
            )
        }
    }

    private fun confirmCancelExcuseLetter(item: ExcuseLetterItem) {
        // Without a letter id or an LRN, no dialog appears and the click does nothing.
        val letterId = item.id ?: return
        val lrn = sessionManager.getLrn() ?: return
        val schoolSource = sessionManager.getSchoolSource()

        AlertDialog.Builder(this)
            .setTitle("🗑️ Cancel Excuse Note?")
            .setMessage("Are you sure you want to cancel the excuse note filed for ${item.absenceDate}?")
            .setPositiveButton("Yes, Cancel") { _, _ ->
                lifecycleScope.launch {
                    // Tied to lifecycleScope, so the call is cancelled if the activity is
                    // destroyed.
                    cancelExcuseLetter(letterId, lrn, schoolSource, this@DashboardActivity)
                }
            }
            .setNegativeButton("No", null)
            .show()
    }

    // Smart Excuse Click handler: dates with a filed note show its status, other dates open submission.
    private fun handleSmartExcuseClick(targetDate: String) {
        // This is an exact string match on the date, taking the first letter found, so the dates
        // passed in must use the same format as absenceDate.
        val existingLetter = parentExcuseLetters.find { it.absenceDate == targetDate }
        if (existingLetter != null) {
            val status = existingLetter.status ?: "Pending"
            val category = existingLetter.reasonCategory ?: "Absence"
            val remarksText = existingLetter.remarks.orEmpty()
            val feedbackSection = if (remarksText.isNotEmpty()) {
                "\n\n👨‍🏫 Class Adviser Feedback:\n\"$remarksText\""
            } else ""
            val detailsText = existingLetter.description?.takeIf { it.isNotEmpty() } ?: ""
            val detailsSection = if (detailsText.isNotEmpty()) {
                "\nDetails: $detailsText"
            } else ""
            
            val builder = AlertDialog.Builder(this)
                .setTitle("📄 Excuse Note Status")
                .setMessage("Date: $targetDate\nCategory: $category\nStatus: ${status.uppercase()}$detailsSection$feedbackSection")

            // Matching ignores case. A null status defaulted to "Pending" above lands in the
            // pending branch, and any other value gets only an OK button.
            when (status.lowercase()) {
                "rejected" -> {
                    builder.setPositiveButton("🔄 Resubmit Note") { _, _ ->
                        showExcuseLetterDialog(targetDate)
                    }
                    builder.setNegativeButton("Close", null)
                }
                "pending" -> {
                    builder.setPositiveButton("🗑️ Cancel Note") { _, _ ->
                        confirmCancelExcuseLetter(existingLetter)
                    }
                    builder.setNegativeButton("Close", null)
                }
                else -> {
                    builder.setPositiveButton("OK", null)
                }
            }
            builder.show()
        } else {
            // No existing letter. Open filing form directly.
            showExcuseLetterDialog(targetDate)
        }
    }

    private fun logout() {
        // The session is cleared before the login screen starts, so it never sees the old session.
        sessionManager.logout()
        val intent = Intent(this, LoginActivity::class.java)
        // Clearing the task means Back cannot return to the dashboard after logout.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

}
