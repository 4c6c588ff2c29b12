/*
 * Runs the admin home screen: it loads attendance counts, recent staff logs and excuse letters
 * from the API, reloads them on pull-to-refresh and every 10 seconds while on screen, and lets the
 * admin approve or reject letters, broadcast a no-classes advisory and build school form PDFs for
 * a section. onCreate wires the views and starts the first load. fetchDashboardData binds the
 * counts and then calls fetchAdminExcuseLetters, which caches the full list in allExcuseLetters.
 * renderExcuseLetters filters that cache by currentExcuseFilter, which the tabs set. Every network
 * call runs in lifecycleScope, and onResume and onPause start and stop the poll.
 */
package com.example

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.example.api.ApiClient
import com.example.databinding.ActivityAdminDashboardBinding
import com.example.models.AdminDashboardResponse
import com.example.models.ExcuseLetterItem
import com.example.utils.SessionManager
import com.example.utils.UpdateManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AdminDashboardActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAdminDashboardBinding
    /**
     * Holds the running poll loop, or null when polling is stopped. startPolling checks it so that
     * only one loop runs at a time.
     */
    private var pollingJob: Job? = null
    private lateinit var sessionManager: SessionManager
    
    /**
     * Full, unfiltered list from the last successful excuse-letter fetch. Switching tabs
     * re-filters this cache without a new request. It stays empty until the first fetch succeeds.
     */
    private var allExcuseLetters: List<ExcuseLetterItem> = emptyList()
    /**
     * Lowercase filter key, one of pending, approved, rejected or all. It starts at "pending" to
     * match the tab that setupExcuseFilterTabs adds as selected.
     */
    private var currentExcuseFilter = "pending"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
        // Session values may be null, so fixed fallback text is shown instead.
        val fullname = sessionManager.fullname ?: "Admin"
        val role = sessionManager.role ?: "Registrar/Admin"

        binding.welcomeText.text = "Welcome, $fullname"
        binding.roleText.text = role
        
        // Load profile image using Glide
        val profileUrl = sessionManager.profilePicture
        // The profile image is looked up by id rather than through the binding. Glide.with(this)
        // ties the load to this activity's lifecycle, and the placeholder shows while loading or
        // when there is no URL.
        val profileImageView = findViewById<ImageView>(R.id.profileImage)
        Glide.with(this)
            .load(profileUrl)
            .circleCrop()
            .placeholder(R.drawable.ic_school_logo)
            .into(profileImageView)

        binding.recentLogsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.adminExcuseRecyclerView.layoutManager = LinearLayoutManager(this)

        val profileImageCard = findViewById<View>(R.id.profileImageCard)
        val welcomeText = findViewById<View>(R.id.welcomeText)
        val profileDetailsLayout = findViewById<View>(R.id.profileDetailsLayout)

        // One lambda is shared by two click targets, so tapping either the image card or the
        // welcome text flips the same details layout.
        val toggleDetails = {
            if (profileDetailsLayout.visibility == View.GONE) {
                profileDetailsLayout.visibility = View.VISIBLE
            } else {
                profileDetailsLayout.visibility = View.GONE
            }
        }

        profileImageCard.setOnClickListener { toggleDetails() }
        welcomeText.setOnClickListener { toggleDetails() }

        // Setup Logout button
        binding.logoutButton.setOnClickListener {
            // The session is cleared before the login screen starts. finish() removes this screen,
            // so Back does not return to the dashboard.
            sessionManager.logout()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

        // Setup Swipe Refresh
        binding.swipeRefreshLayout.setOnRefreshListener {
            // isRefresh keeps the full-screen progress bar hidden because the swipe spinner is
            // already showing. fetchDashboardData turns the spinner off when the request ends.
            fetchDashboardData(isRefresh = true)
        }

        // Click Listener for Classroom Scanner Card
        binding.cardClassroomScannerAdmin.setOnClickListener {
            startActivity(Intent(this, ClassroomScannerActivity::class.java))
        }

        // Click Listener for DepEd Forms PDF Generator Card
        binding.cardDepEdFormsAdmin.setOnClickListener {
            // Opens the form-generation sheet. Nothing is fetched until its Generate button is
            // pressed.
            showDepEdFormsBottomSheet()
        }

        // Click Listener for Broadcast No Classes Button
        binding.broadcastButton.setOnClickListener {
            showBroadcastDialog()
        }

        // Setup Excuse Letters Tabs Filter
        setupExcuseFilterTabs()

        // Initial Data Fetch
        fetchDashboardData()
        
        // Check for app updates
        checkVersion()
    }

    /**
     * removeAllTabs runs first so a repeat call does not duplicate tabs. The first tab is added
     * already selected before the listener is attached, so no callback fires for it. The starting
     * filter therefore comes from the field's default. The order of the addTab calls must match
     * the position mapping in onTabSelected.
     */
    private fun setupExcuseFilterTabs() {
        binding.adminExcuseFilterTabs.removeAllTabs()
        binding.adminExcuseFilterTabs.addTab(binding.adminExcuseFilterTabs.newTab().setText("PENDING"), true)
        binding.adminExcuseFilterTabs.addTab(binding.adminExcuseFilterTabs.newTab().setText("APPROVED"))
        binding.adminExcuseFilterTabs.addTab(binding.adminExcuseFilterTabs.newTab().setText("REJECTED"))
        binding.adminExcuseFilterTabs.addTab(binding.adminExcuseFilterTabs.newTab().setText("ALL"))

        binding.adminExcuseFilterTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions 0 to 3 follow the addTab order above. A null tab or any other position
                // falls back to "pending".
                currentExcuseFilter = when (tab?.position) {
                    0 -> "pending"
                    1 -> "approved"
                    2 -> "rejected"
                    3 -> "all"
                    else -> "pending"
                }
                // Re-renders from the cached list only, without a network request.
                renderExcuseLetters()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Builds a bottom sheet with a form-type toggle, section and grade fields and a month spinner.
     * On Generate it fetches the section's data and passes it to the SF1 or SF2 PDF builder in
     * DepEdFormsPdfGenerator.
     */
    private fun showDepEdFormsBottomSheet() {
        val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(
            com.example.R.layout.layout_deped_forms_sheet,
            null
        )

        val typeToggleGroup = view.findViewById<com.google.android.material.button.MaterialButtonToggleGroup>(
            com.example.R.id.formTypeToggleGroup
        )
        val sectionInput = view.findViewById<com.google.android.material.textfield.TextInputEditText>(
            com.example.R.id.depedSectionInput
        )
        val gradeInput = view.findViewById<com.google.android.material.textfield.TextInputEditText>(
            com.example.R.id.depedGradeInput
        )
        val monthSelectorContainer = view.findViewById<View>(
            com.example.R.id.monthSelectorContainer
        )
        val monthSpinner = view.findViewById<android.widget.Spinner>(
            com.example.R.id.depedMonthSpinner
        )
        val loadingBar = view.findViewById<android.widget.ProgressBar>(
            com.example.R.id.depedLoadingBar
        )
        val generateBtn = view.findViewById<MaterialButton>(
            com.example.R.id.btnGenerateDepedPdf
        )

        // Generate months list: current month and the 9 before it
        val monthList = mutableListOf<Pair<String, String>>()
        // Ten months are listed, starting with the current month; each loop step moves the
        // Calendar back by one month. Calendar handles the change of year, so a January start
        // gives December of the previous year as the second entry.
        val calendar = java.util.Calendar.getInstance()
        val displayFormat = SimpleDateFormat("MMMM yyyy", Locale.US)
        val queryFormat = SimpleDateFormat("yyyy-MM", Locale.US)

        for (i in 0 until 10) {
            val display = displayFormat.format(calendar.time)
            val query = queryFormat.format(calendar.time)
            monthList.add(Pair(display, query))
            calendar.add(java.util.Calendar.MONTH, -1)
        }

        // The spinner shows only the display strings. Its selected position indexes monthList to
        // get the matching yyyy-MM query, so both lists must keep the same order.
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            monthList.map { it.first }
        )
        monthSpinner.adapter = adapter

        // Toggle months selector visibility based on SF type
        typeToggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                // The listener also fires when a button is unchecked, and only checks are handled.
                // SF1 hides the month picker, but the request below still sends the spinner's
                // month.
                if (checkedId == com.example.R.id.btnSelectSf1) {
                    monthSelectorContainer.visibility = View.GONE
                    generateBtn.text = "📥 Generate SF1 (Masterlist Register) PDF"
                } else {
                    monthSelectorContainer.visibility = View.VISIBLE
                    generateBtn.text = "📥 Generate SF2 (Daily Attendance) PDF"
                }
            }
        }

        // Generate PDF Button Click
        generateBtn.setOnClickListener {
            val targetSection = sectionInput.text.toString().trim()
            // The section is required, and the request is not sent without it. The grade is
            // optional.
            if (targetSection.isEmpty()) {
                Toast.makeText(this, "Please enter target section name (e.g. Diamond, Emerald).", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val targetGrade = gradeInput.text.toString().trim()
            // SF1 is chosen only when its button is checked. Any other state, including no checked
            // button, leads to the SF2 path.
            val isSf1 = typeToggleGroup.checkedButtonId == com.example.R.id.btnSelectSf1
            val selectedMonthIndex = monthSpinner.selectedItemPosition
            // A position outside the list, such as a spinner with no selection, falls back to the
            // current month in yyyy-MM form.
            val selectedMonthQuery = if (selectedMonthIndex in monthList.indices) {
                monthList[selectedMonthIndex].second
            } else {
                SimpleDateFormat("yyyy-MM", Locale.US).format(Date())
            }

            // Show loading and disable button
            loadingBar.visibility = View.VISIBLE
            // The button stays disabled while the request is in flight, so repeated taps do not
            // send duplicate requests.
            generateBtn.isEnabled = false

            // Launch coroutine calling API
            lifecycleScope.launch {
                try {
                    val schoolSource = sessionManager.schoolSource
                    // Both form types use this one endpoint. A blank grade is sent as null rather
                    // than as an empty string.
                    val response = ApiClient.apiService.getSectionSf2Data(
                        section = targetSection,
                        gradeLevel = if (targetGrade.isNotEmpty()) targetGrade else null,
                        month = selectedMonthQuery,
                        schoolSource = schoolSource
                    )

                    // The loading bar and the button are restored before the result is checked, so
                    // both success and failure leave the sheet usable again.
                    loadingBar.visibility = View.GONE
                    generateBtn.isEnabled = true

                    // Success needs both an HTTP success and a body status of "success". The !!
                    // below relies on this check having seen a non-null body.
                    if (response.isSuccessful && response.body()?.status == "success") {
                        val body = response.body()!!
                        val adminName = sessionManager.fullname ?: "School Registrar / Admin"

                        if (isSf1) {
                            com.example.utils.DepEdFormsPdfGenerator.generateAndOpenSf1Pdf(
                                this@AdminDashboardActivity,
                                body,
                                adminName
                            )
                        } else {
                            com.example.utils.DepEdFormsPdfGenerator.generateAndOpenSf2Pdf(
                                this@AdminDashboardActivity,
                                body,
                                adminName
                            )
                        }
                        // The sheet closes only after a PDF is generated. On failure it stays open
                        // so the section or grade can be corrected.
                        dialog.dismiss()
                    } else {
                        // The server's message is shown when the body has one. Otherwise the
                        // default text about checking the section name is shown.
                        val errorMsg = response.body()?.message ?: "Failed to retrieve section data. Please verify section name."
                        Toast.makeText(this@AdminDashboardActivity, errorMsg, Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    loadingBar.visibility = View.GONE
                    generateBtn.isEnabled = true
                    Log.e("AdminDashboard", "Error generating DepEd PDF", e)
                    Toast.makeText(this@AdminDashboardActivity, "Connection error: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
                }
            }
        }

        dialog.setContentView(view)
        dialog.show()
    }

    private fun showBroadcastDialog() {
        // A plain Dialog holds the no-classes advisory form. Its preview text is also the exact
        // message sent to the server.
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_no_classes)
        // The window background is made transparent so the layout's own background shows. The
        // width is stretched to the full screen and the height wraps the content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Apply entrance animation
        val decorView = dialog.window?.decorView
        // The dialog starts fully transparent at 80% scale and animates to full opacity and full
        // size over 300 ms.
        decorView?.alpha = 0f
        decorView?.scaleX = 0.8f
        decorView?.scaleY = 0.8f
        decorView?.animate()
            ?.alpha(1f)
            ?.scaleX(1f)
            ?.scaleY(1f)
            ?.setDuration(300)
            ?.start()

        val reasonAutoComplete = dialog.findViewById<AutoCompleteTextView>(R.id.reasonAutoComplete)
        val dialogMessageText = dialog.findViewById<TextView>(R.id.dialogMessageText)
        val cancelButton = dialog.findViewById<MaterialButton>(R.id.cancelButton)
        val sendBroadcastButton = dialog.findViewById<MaterialButton>(R.id.sendBroadcastButton)

        // 1. Setup reasons for no classes
        val reasons = arrayOf("Bad Weather / Typhoon", "Suspension of Classes", "School Event", "Transport Strike", "Emergency")
        val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, reasons)
        reasonAutoComplete.setAdapter(adapter)

        // 2. Set dynamic preview message
        val currentDate = SimpleDateFormat("MMMM dd, yyyy (hh:mm a)", Locale.getDefault()).format(Date())
        // The name comes from schoolName if it is not blank, then the upper-cased school code,
        // then the upper-cased school source, and finally fixed text.
        val schoolName = sessionManager.schoolName?.takeIf { it.isNotBlank() } 
            ?: sessionManager.schoolCode?.uppercase() 
            ?: sessionManager.schoolSource?.uppercase() 
            ?: "School Administration"
        
        // The date and school name are captured once when the dialog opens. The time in the
        // advisory is therefore the time the dialog opened, not the time it was sent.
        fun updatePreview(reason: String) {
            val finalReason = if (reason.isEmpty()) "[Reason Dropdown/Input]" else reason
            val msg = "ADVISORY: ${schoolName.uppercase()} announces that there will be NO CLASSES today, $currentDate, due to $finalReason. Please stay safe and monitor official announcements."
            dialogMessageText.text = msg
        }

        // The preview starts with a bracketed placeholder where the reason will go.
        updatePreview("")

        // Picking a list item updates the preview. Typing into the field updates it only on Send.
        reasonAutoComplete.setOnItemClickListener { _, _, position, _ ->
            val selectedReason = adapter.getItem(position) ?: ""
            updatePreview(selectedReason)
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        sendBroadcastButton.setOnClickListener {
            // The reason is whatever the field now holds, either a picked item or free text. Only
            // an empty value is refused; whitespace passes.
            val reason = reasonAutoComplete.text.toString()
            if (reason.isEmpty()) {
                Toast.makeText(this, "Please select a reason first", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The preview is filled from the field as it is now, picked or typed, and is the sent
            // text.
            updatePreview(reason)
            // The message is read back from the preview after updating it, so the text sent
            // matches what the admin sees. The raw reason is also sent as its own field.
            val finalBroadcastMsg = dialogMessageText.text.toString()

            // The dialog closes after the request ends, whatever the outcome, including when an
            // exception is caught.
            lifecycleScope.launch {
                try {
                    val schoolSource = sessionManager.schoolSource
                    val response = ApiClient.apiService.sendBroadcast(
                        action = "broadcast_no_classes",
                        message = finalBroadcastMsg,
                        reason = reason,
                        schoolSource = schoolSource
                    )
                    // There are three outcomes: a success toast, a toast with the server's message
                    // for a non-success status, or a toast with the HTTP code for an HTTP error.
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body?.status == "success") {
                            Toast.makeText(this@AdminDashboardActivity, "Broadcast Sent Successfully!", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(this@AdminDashboardActivity, body?.message ?: "Failed to send broadcast", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this@AdminDashboardActivity, "Server error: ${response.code()}", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Log.e("AdminDashboard", "Broadcast Error", e)
                    Toast.makeText(this@AdminDashboardActivity, "Failed to send broadcast", Toast.LENGTH_LONG).show()
                }
                dialog.dismiss()
            }
        }

        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // The poll runs only while the screen is in the foreground. It pairs with stopPolling in
        // onPause.
        startPolling()
    }

    override fun onPause() {
        super.onPause()
        stopPolling()
    }

    private fun startPolling() {
        // This guard stops a second loop from starting if onResume runs while the earlier job is
        // still active.
        if (pollingJob?.isActive == true) return
        
        pollingJob = lifecycleScope.launch {
            // The delay comes first, so the first poll runs 10 seconds after resume; onCreate has
            // already done the first load. Cancelling the job also ends a delay that is in
            // progress.
            while (isActive) {
                delay(10000) // Poll every 10 seconds
                // A silent fetch shows no loading indicator and no error toasts. A successful
                // result still rebinds every section.
                fetchDashboardData(isSilent = true)
            }
        }
    }

    private fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * There are three modes. The default shows the progress bar and hides the content. isRefresh
     * relies on the swipe spinner. isSilent shows nothing, and its failures are not reported.
     */
    private fun fetchDashboardData(isSilent: Boolean = false, isRefresh: Boolean = false) {
        if (!isSilent && !isRefresh) {
            binding.progressBar.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
        }

        lifecycleScope.launch {
            try {
                val schoolSource = sessionManager.schoolSource
                // The school source scopes the dashboard to the signed-in school. It may be null,
                // as it is elsewhere in this file.
                val response = ApiClient.apiService.getAdminDashboard("get_admin_dashboard", schoolSource)
                
                // Both indicators are cleared before the result is checked, so they never stay on
                // after a response.
                binding.progressBar.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false

                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.status == "success") {
                        // Content is shown only on success. If the first load fails, the content
                        // stays hidden and only a toast is shown.
                        binding.contentLayout.visibility = View.VISIBLE
                        bindData(body)
                    } else if (!isSilent) {
                        val msg = body?.message ?: "Failed to load dashboard"
                        Toast.makeText(this@AdminDashboardActivity, msg, Toast.LENGTH_SHORT).show()
                    }
                } else if (!isSilent) {
                    Toast.makeText(this@AdminDashboardActivity, "Server error: ${response.code()}", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                binding.progressBar.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                if (!isSilent) {
                    Log.e("AdminDashboard", "Fetch Error", e)
                    Toast.makeText(this@AdminDashboardActivity, "Error: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Each section is updated only when present, so a missing section keeps its previous text.
     * Every successful dashboard load ends by reloading the excuse letters, so the poll refreshes
     * them every 10 seconds too.
     */
    private fun bindData(data: AdminDashboardResponse) {
        // Students
        data.students?.let {
            binding.studentTotalText.text = "Total: ${it.total}"
            binding.studentPresentText.text = "Present: ${it.present}"
            binding.studentLateText.text = "Late: ${it.late}"
            binding.studentAbsentText.text = "Absent: ${it.absent}"
        }

        // Staff
        data.staff?.let {
            binding.staffTotalText.text = "Total: ${it.total}"
            binding.staffPresentText.text = "Present: ${it.present}"
            binding.staffLateText.text = "Late: ${it.late}"
            binding.staffAbsentText.text = "Absent: ${it.absent}"
        }

        // Visitors
        data.visitors?.let {
            binding.visitorTotalText.text = "Total Today: ${it.total}"
            binding.visitorInsideText.text = "Currently Inside: ${it.inside}"
        }

        // Recent Logs RecyclerView adapter
        data.recentStaffLogs?.let {
            // A new adapter built from the latest logs replaces the old one on every bind.
            val adapter = RecentLogsAdapter(it)
            binding.recentLogsRecyclerView.adapter = adapter
        }

        // Fetch admin's excuse letters review list
        fetchAdminExcuseLetters()
    }

    /**
     * Failures are only logged. On an error, the cached list and the shown letters stay as they
     * were.
     */
    private fun fetchAdminExcuseLetters() {
        lifecycleScope.launch {
            try {
                val schoolSource = sessionManager.schoolSource
                val response = ApiClient.apiService.getAdminExcuseLetters(schoolSource = schoolSource)
                if (response.isSuccessful && response.body()?.status == "success") {
                    // A missing list in a successful response is stored as empty, so the
                    // empty-state text appears.
                    allExcuseLetters = response.body()?.excuseLetters ?: emptyList()
                    renderExcuseLetters()
                }
            } catch (e: Exception) {
                Log.e("AdminDashboard", "Error fetching admin excuse letters", e)
            }
        }
    }

    private fun renderExcuseLetters() {
        // Update pending count
        val pendingCount = allExcuseLetters.count { it.status.isNullOrBlank() || it.status.equals("pending", ignoreCase = true) }
        binding.adminExcuseCountBadge.text = "$pendingCount Pending"

        val filterType = currentExcuseFilter.lowercase()
        // Statuses are compared without regard to case. A status other than the three named ones
        // appears only under the "all" filter.
        val filtered = when (filterType) {
            "pending" -> allExcuseLetters.filter { it.status.isNullOrBlank() || it.status.equals("pending", ignoreCase = true) }
            "approved" -> allExcuseLetters.filter { it.status.equals("approved", ignoreCase = true) }
            "rejected" -> allExcuseLetters.filter { it.status.equals("rejected", ignoreCase = true) }
            else -> allExcuseLetters
        }

        if (filtered.isEmpty()) {
            binding.adminEmptyExcuseText.visibility = View.VISIBLE
            // The empty-state text is picked from the current filter, so each tab has its own
            // message.
            binding.adminEmptyExcuseText.text = when (currentExcuseFilter) {
                "pending" -> "No pending excuse letters found for review."
                "approved" -> "No approved excuse letters found."
                "rejected" -> "No rejected excuse letters found."
                else -> "No excuse letters found."
            }
            binding.adminExcuseRecyclerView.visibility = View.GONE
        } else {
            binding.adminEmptyExcuseText.visibility = View.GONE
            binding.adminExcuseRecyclerView.visibility = View.VISIBLE
            
            // A new adapter is built on each render. A letter with a null id is passed on as 0,
            // which updateExcuseStatus ignores.
            val adapter = ExcuseLetterAdapter(
                letters = filtered,
                onViewAttachment = { photoUrl ->
                    val formatted = formatAttachmentUrl(photoUrl)
                    if (!formatted.isNullOrEmpty()) {
                        // Only URLs that formatAttachmentUrl accepts open the zoom view; null is
                        // reported with a toast instead.
                        showPhotoZoomModal(formatted)
                    } else {
                        Toast.makeText(this@AdminDashboardActivity, "No valid attachment file available.", Toast.LENGTH_SHORT).show()
                    }
                },
                onApprove = { excuse -> updateExcuseStatus(excuse.id ?: 0, "Approved") },
                onReject = { excuse -> updateExcuseStatus(excuse.id ?: 0, "Rejected") }
            )
            binding.adminExcuseRecyclerView.adapter = adapter
        }
    }

    private fun updateExcuseStatus(excuseId: Int, status: String) {
        // Ids of zero or less are ignored, so no request is sent.
        if (excuseId <= 0) return
        
        lifecycleScope.launch {
            try {
                val schoolSource = sessionManager.schoolSource
                val fullname = sessionManager.fullname ?: "Admin"
                // The remark records the name of the admin who did the review. The status is sent
                // with a capital first letter, and renderExcuseLetters compares statuses without
                // regard to case.
                val response = ApiClient.apiService.updateExcuseLetterStatus(
                    excuseId = excuseId,
                    status = status,
                    remarks = "Reviewed by Admin ($fullname)",
                    schoolSource = schoolSource
                )
                
                // The list is reloaded only when the server reports success. Other responses give
                // no message.
                if (response.isSuccessful && response.body()?.status == "success") {
                    Toast.makeText(this@AdminDashboardActivity, "Excuse note $status successfully!", Toast.LENGTH_SHORT).show()
                    // Refresh excuse letters
                    fetchAdminExcuseLetters()
                }
            } catch (e: Exception) {
                // Any exception gives a general error toast, and the list is left unchanged.
                Toast.makeText(this@AdminDashboardActivity, "Error updating excuse status", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun formatAttachmentUrl(rawUrl: String?): String? {
        if (rawUrl.isNullOrBlank()) return null
        var path = rawUrl.trim().replace("\\", "/")
        // The literal text "null" or "undefined" is treated as having no attachment.
        if (path.isEmpty() || path.equals("null", ignoreCase = true) || path.equals("undefined", ignoreCase = true)) return null
        
        // 1. Truly absolute URLs (http/https) and base64
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("data:image/")) {
            if (path.startsWith("http://")) {
                path = "https://" + path.substring(7)
            }
            return path
        }
        
        // 2. Relative paths are resolved against the school's base URL
        val baseUrl = sessionManager.schoolSource?.let {
            // The base URL depends on whether the school source contains the marker checked here,
            // without regard to case. A null school source gets the default base.
            if (it.lowercase().contains("tvnhs")) {
                "https://branch.portal.example/"
            } else {
                "https://portal.example/"
            }
        } ?: "https://portal.example/"
        
        // Remove leading / if present
        if (path.startsWith("/")) {
            // Only one leading slash is removed. The base URL already ends with a slash, so the
            // join below yields exactly one slash.
            path = path.substring(1)
        }
        
        // Normalize relative paths under uploads/
        if (!path.startsWith("uploads/excuse_attachments/") && !path.startsWith("uploads/excuses/")) {
            // Paths that already start with an uploads excuse folder are left as they are. The two
            // known folders get an "uploads/" prefix, and a bare file name goes into
            // excuse_attachments.
            if (path.startsWith("excuse_attachments/") || path.startsWith("excuses/")) {
                path = "uploads/$path"
            } else if (!path.startsWith("uploads/") && !path.contains("/")) {
                // Just a filename
                path = "uploads/excuse_attachments/$path"
            }
        }
        
        return "$baseUrl$path"
    }

    private fun showPhotoZoomModal(photoUrl: String) {
        // The full-screen theme lets the photo fill the display. Glide shows the app logo both
        // while loading and when the load fails.
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_photo_zoom, null)
        val zoomedPhotoImageView = dialogView.findViewById<ImageView>(R.id.zoomedPhotoImageView)
        val closePhotoButton = dialogView.findViewById<android.widget.ImageButton>(R.id.closePhotoButton)

        Glide.with(this)
            .load(photoUrl)
            .placeholder(R.drawable.ic_school_logo)
            .error(R.drawable.ic_school_logo)
            .into(zoomedPhotoImageView)

        // The close button is the only control in the view; dismissing the dialog closes the zoom.
        closePhotoButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(dialogView)
        dialog.show()
    }

    private fun checkVersion() {
        // The finishing or destroyed check runs both before and after the network call, because
        // the screen may close while the request is pending. Failures of any kind are ignored.
        lifecycleScope.launch {
            if (isFinishing || isDestroyed) return@launch
            try {
                val response = ApiClient.apiService.checkVersion(action = "check_version")
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null && data.status == "success") {
                        // latestVersionCode is compared with the versionCode of the installed
                        // package.
                        val latestCode = data.latestVersionCode
                        // The dialog appears only when the server's latest version code is above
                        // the installed one.
                        if (latestCode > packageManager.getPackageInfo(packageName, 0).versionCode) {
                            if (isFinishing || isDestroyed) return@launch
                            
                            // The dialog cannot be dismissed by tapping outside it, so the admin
                            // must choose Update Now or Later. The download starts only when the
                            // server gives a non-empty URL.
                            MaterialAlertDialogBuilder(this@AdminDashboardActivity)
                                .setTitle("New Update Available!")
                                .setMessage(data.releaseNotes)
                                .setCancelable(false)
                                .setPositiveButton("Update Now") { _, _ ->
                                    if (!data.downloadUrl.isNullOrEmpty()) {
                                        UpdateManager.downloadUpdate(this@AdminDashboardActivity, data.downloadUrl)
                                    }
                                }
                                .setNegativeButton("Later", null)
                                .show()
                        }
                    }
                }
            } catch (e: Exception) {
                // Ignore silent fail
            }
        }
    }
}
