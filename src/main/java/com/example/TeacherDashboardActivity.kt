/*
 * Runs the teacher's home screen: it themes the screen for the session's school, shows the profile
 * and attendance counts, and manages the excuse letters for the teacher's advisory class. Data
 * flows one way: fetchDashboardData calls bindData, which calls fetchSectionExcuseLetters; that
 * stores the result in allExcuseLetters and calls renderExcuseLetters. Tab changes re-render the
 * stored list without a network call. Approving or rejecting a letter goes through
 * updateExcuseStatus, which fetches the letters again on success. While the activity is resumed, a
 * coroutine repeats the dashboard fetch silently every 10 seconds. Bottom sheets handle form
 * generation and settings, and a version check can offer an update.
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
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.example.api.ApiClient
import com.example.databinding.ActivityTeacherDashboardBinding
import com.example.models.AdminDashboardResponse
import com.example.models.ExcuseLetterItem
import com.example.utils.CampusTheme
import com.example.utils.CampusThemeUtil
import com.example.utils.SessionManager
import com.example.utils.UpdateManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TeacherDashboardActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before anything touches a view, so every other method assumes onCreate
     * has already run.
     */
    private lateinit var binding: ActivityTeacherDashboardBinding
    /**
     * Source of the school identity, the teacher's name and the section values that most methods
     * read; bindData also writes the resolved section back into it.
     */
    lateinit var sessionManager: SessionManager
    /**
     * Last excuse-letter list fetched from the server; renderExcuseLetters filters this cached
     * copy, so switching tabs costs no network call.
     */
    private var allExcuseLetters: List<ExcuseLetterItem> = emptyList()
    /**
     * Lowercase key chosen by the tab listener; it starts as "pending" to match the tab that
     * setupExcuseFilterTabs selects first.
     */
    private var currentExcuseFilter = "pending"
    /**
     * Non-null only while a polling loop may be running; startPolling and stopPolling use it so
     * that at most one loop exists.
     */
    private var pollingJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeacherDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)

        // The theme lookup falls back to schoolSource when schoolCode is null. A blank but
        // non-null schoolCode is passed through as it is.
        val schoolCode = sessionManager.schoolCode ?: sessionManager.schoolSource
        val schoolName = sessionManager.schoolName?.takeIf { it.isNotBlank() }
        val theme = CampusThemeUtil.getThemeForSchool(schoolCode, schoolName)
        applyCampusTheme(theme)

        // These values come from the session only; bindData may later replace the advisory line
        // with the server's section.
        val fullname = sessionManager.fullname ?: "Teacher"
        val role = sessionManager.role ?: "Teacher"
        val gradeSection = sessionManager.gradeSection
        val assignedShift = sessionManager.assignedShift
        val profilePicture = sessionManager.profilePicture

        binding.welcomeText.text = "Welcome, $fullname"
        binding.roleText.text = "Role: $role"
        
        // Position
        val position = sessionManager.position
        if (!position.isNullOrEmpty()) {
            binding.positionText.text = "Position: $position"
            binding.positionText.visibility = View.VISIBLE
        } else {
            binding.positionText.visibility = View.GONE
        }
        
        if (!gradeSection.isNullOrEmpty()) {
            binding.gradeSectionText.text = "Advisory Section: $gradeSection"
            binding.gradeSectionText.visibility = View.VISIBLE
        } else {
            binding.gradeSectionText.visibility = View.GONE
        }

        // Shift
        if (!assignedShift.isNullOrEmpty()) {
            binding.assignedShiftText.text = "Shift: $assignedShift"
            binding.assignedShiftText.visibility = View.VISIBLE
        } else {
            binding.assignedShiftText.visibility = View.GONE
        }

        // Load profile image using Glide
        Glide.with(this)
            .load(profilePicture)
            .circleCrop()
            .placeholder(R.drawable.ic_school_logo)
            .into(binding.profileImage)

        // Both lists stack vertically. Their adapters are set later, once data arrives in bindData
        // and renderExcuseLetters.
        binding.recentLogsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.excuseRecyclerView.layoutManager = LinearLayoutManager(this)

        // Shared by the profile image and the welcome text so both taps toggle the same details
        // panel between VISIBLE and GONE.
        val toggleProfileDetails = {
            if (binding.profileDetailsLayout.visibility == View.GONE) {
                binding.profileDetailsLayout.visibility = View.VISIBLE
            } else {
                binding.profileDetailsLayout.visibility = View.GONE
            }
        }

        // Click listeners
        binding.profileImageCard.setOnClickListener {
            toggleProfileDetails()
        }
        
        binding.welcomeText.setOnClickListener {
            toggleProfileDetails()
        }
        binding.logoutButton.setOnClickListener {
            logout()
        }

        binding.settingsButton.setOnClickListener {
            showSettingsBottomSheet()
        }

        binding.cardClassroomScannerTeacher.setOnClickListener {
            val intent = Intent(this, ClassroomScannerActivity::class.java)
            startActivity(intent)
        }

        binding.cardDepEdFormsTeacher.setOnClickListener {
            showDepEdFormsBottomSheet()
        }

        // isRefresh keeps the content visible and skips the full-screen progress bar, because the
        // swipe indicator already shows progress.
        binding.swipeRefreshLayout.setOnRefreshListener {
            fetchDashboardData(isRefresh = true)
        }

        // Setup excuse tabs
        setupExcuseFilterTabs()

        // Fetch dashboard data
        fetchDashboardData()
        // Runs once per creation, not on each resume; the settings sheet can trigger it again by
        // hand.
        checkVersion()
    }

    /**
     * Must run before the first render so that currentExcuseFilter and the selected tab agree.
     */
    private fun setupExcuseFilterTabs() {
        // Clears any existing tabs so that the index mapping in the listener (0 pending, 1
        // approved, 2 rejected, 3 all) matches the order added below.
        binding.teacherExcuseFilterTabs.removeAllTabs()
        // The true flag selects PENDING as the tab is added. The listener is attached afterwards,
        // so this first selection does not trigger a render.
        binding.teacherExcuseFilterTabs.addTab(
            binding.teacherExcuseFilterTabs.newTab().setText("PENDING"), true
        )
        binding.teacherExcuseFilterTabs.addTab(
            binding.teacherExcuseFilterTabs.newTab().setText("APPROVED")
        )
        binding.teacherExcuseFilterTabs.addTab(
            binding.teacherExcuseFilterTabs.newTab().setText("REJECTED")
        )
        binding.teacherExcuseFilterTabs.addTab(
            binding.teacherExcuseFilterTabs.newTab().setText("ALL")
        )

        binding.teacherExcuseFilterTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or an unknown position falls back to "pending"; for example,
                // selecting the fourth tab (position 3) sets "all", which shows the whole list.
                currentExcuseFilter = when (tab?.position) {
                    0 -> "pending"
                    1 -> "approved"
                    2 -> "rejected"
                    3 -> "all"
                    else -> "pending"
                }
                renderExcuseLetters()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Also colors the status bar, so the campus color reaches the system bar as well as the
     * in-layout bar.
     */
    private fun applyCampusTheme(theme: CampusTheme) {
        binding.campusBar.setBackgroundColor(theme.primaryColor)
        val schoolName = sessionManager.schoolName?.takeIf { it.isNotBlank() } ?: theme.schoolName
        // Unlike the lookup in onCreate, a blank schoolCode is skipped here; the chain is
        // schoolCode, then schoolSource, then the theme's own code. For example, a code of "abc"
        // shows "ABC • Faculty Portal" in the accent color.
        val schoolCode = sessionManager.schoolCode?.takeIf { it.isNotBlank() }
            ?: sessionManager.schoolSource
            ?: theme.schoolCode
        
        binding.schoolNameText.text = schoolName
        binding.schoolCodeBadge.text = "${schoolCode.uppercase()} • Faculty Portal"
        binding.schoolCodeBadge.setTextColor(theme.accentColor)
        window.statusBarColor = theme.primaryColor
    }

    /**
     * Polling runs only while the screen is in the foreground; onPause cancels it, so background
     * activity does not cause network calls.
     */
    override fun onResume() {
        super.onResume()
        startPolling()
    }

    override fun onPause() {
        super.onPause()
        stopPolling()
    }

    /**
     * The loop waits before its first fetch, so on first launch it does not repeat the fetch that
     * onCreate has just started.
     */
    private fun startPolling() {
        // onResume can run several times. This guard stops a second loop from starting while the
        // current one is still active.
        if (pollingJob?.isActive == true) return
        // lifecycleScope also cancels the job when the activity is destroyed. delay is
        // cancellable, so the loop stops between polls.
        pollingJob = lifecycleScope.launch {
            while (isActive) {
                kotlinx.coroutines.delay(10000) // Poll every 10 seconds
                // Each cycle also reloads the excuse letters through bindData, so one poll makes
                // two requests about every 10 seconds.
                fetchDashboardData(isSilent = true)
            }
        }
    }

    /**
     * Clearing the reference lets the next startPolling launch a fresh loop, instead of relying on
     * the old job's state.
     */
    private fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * Builds a bottom sheet for SF1 and SF2 requests. It collects the section, grade, month and
     * form type, then hands them to fetchAndOpenDepEdForm together with the loading bar, the
     * button and the dialog.
     */
    private fun showDepEdFormsBottomSheet() {
        val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_deped_forms_sheet, null)
        
        val formTypeToggleGroup = view.findViewById<com.google.android.material.button.MaterialButtonToggleGroup>(R.id.formTypeToggleGroup)
        val depedSectionInput = view.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.depedSectionInput)
        val depedGradeInput = view.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.depedGradeInput)
        val monthSelectorContainer = view.findViewById<View>(R.id.monthSelectorContainer)
        val depedMonthSpinner = view.findViewById<Spinner>(R.id.depedMonthSpinner)
        val depedLoadingBar = view.findViewById<android.widget.ProgressBar>(R.id.depedLoadingBar)
        val btnGenerate = view.findViewById<MaterialButton>(R.id.btnGenerateDepedPdf)
        
        // Prefill section from advisory assignment if available
        val gradeSection = sessionManager.gradeSection ?: ""
        // Removes the label and any grade prefix from the stored section. For example, "Advisory
        // Section: Grade 7 - Orchid" becomes "Orchid". A value with nothing left is not prefilled.
        var cleanedSection = gradeSection
            .replace(Regex("Advisory Section:?", RegexOption.IGNORE_CASE), "")
            .replace(Regex("Grade\\s+\\d+\\s*-?\\s*", RegexOption.IGNORE_CASE), "")
            .trim()
            
        if (cleanedSection.isNotBlank()) {
            depedSectionInput.setText(cleanedSection)
        }
        
        // Setup Monthly Selection (Last 10 months)
        val monthList = mutableListOf<Pair<String, String>>() // Display Name to ISO String
        val cal = java.util.Calendar.getInstance()
        val sdfDisplay = SimpleDateFormat("MMMM yyyy", Locale.US)
        val sdfIso = SimpleDateFormat("yyyy-MM", Locale.US)
        
        // Builds ten entries, newest first. Entry 0 is the current month, and each later entry
        // steps one month back, crossing year boundaries through Calendar. Each entry pairs a
        // display label with a yyyy-MM value.
        for (i in 0 until 10) {
            val displayMonth = sdfDisplay.format(cal.time)
            val isoMonth = sdfIso.format(cal.time)
            monthList.add(Pair(displayMonth, isoMonth))
            cal.add(java.util.Calendar.MONTH, -1)
        }
        
        val spinnerDisplayNames = monthList.map { it.first }
        // The spinner shows only display names, so its positions line up index by index with
        // monthList. The click handler relies on this to recover the yyyy-MM value.
        depedMonthSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerDisplayNames)
        
        // Handle dynamic visibility based on selected form type
        formTypeToggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                // SF1 hides the month picker, while any other checked button shows it. Only
                // checked events act, so the unchecked event from the other button changes
                // nothing.
                if (checkedId == R.id.btnSelectSf1) {
                    monthSelectorContainer.visibility = View.GONE
                    btnGenerate.text = "📥 Generate SF1 (Masterlist Register) PDF"
                } else {
                    monthSelectorContainer.visibility = View.VISIBLE
                    btnGenerate.text = "📥 Generate SF2 (Daily Attendance) PDF"
                }
            }
        }
        
        // The section is required and the grade may be empty; an empty section stops the request
        // with a toast before any network work starts.
        btnGenerate.setOnClickListener {
            val sectionName = depedSectionInput.text.toString().trim()
            val gradeLevel = depedGradeInput.text.toString().trim()
            
            if (sectionName.isEmpty()) {
                Toast.makeText(this, "Please enter your advisory section name.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // Any state other than SF1 being checked, including no button checked, is sent as SF2.
            val selectedFormType = if (formTypeToggleGroup.checkedButtonId == R.id.btnSelectSf1) "SF1" else "SF2"
            
            // Fetch selected month ISO string
            val selectedIndex = depedMonthSpinner.selectedItemPosition
            // A position outside the list, such as INVALID_POSITION (-1) when nothing is selected,
            // falls back to the current month in the same yyyy-MM form.
            val monthStr = if (selectedIndex in 0 until monthList.size) {
                monthList[selectedIndex].second
            } else {
                SimpleDateFormat("yyyy-MM", Locale.US).format(Date())
            }
            
            // The bar is shown and the button disabled before launch to prevent repeat taps. Both
            // views are passed on, so the callee can restore them.
            depedLoadingBar.visibility = View.VISIBLE
            btnGenerate.isEnabled = false
            
            lifecycleScope.launch {
                fetchAndOpenDepEdForm(
                    this@TeacherDashboardActivity,
                    sectionName,
                    gradeLevel,
                    monthStr,
                    depedLoadingBar,
                    btnGenerate,
                    selectedFormType == "SF1",
                    dialog
                )
            }
        }
        
        // Listeners are attached before the content is set and shown; the sheet is built anew on
        // every call, so no state carries over between openings.
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Each option uses a safe-call lookup, so a layout without a given option view silently skips
     * its listener. Every option dismisses the sheet before acting.
     */
    private fun showSettingsBottomSheet() {
        val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_settings_bottom_sheet, null)

        view.findViewById<View>(R.id.soundPreferencesOption)?.setOnClickListener {
            dialog.dismiss()
            MaterialAlertDialogBuilder(this)
                .setTitle("🔔 Faculty Alert Settings")
                .setMessage("Faculty and class alert notifications are ACTIVE.")
                .setPositiveButton("OK", null)
                .show()
        }

        view.findViewById<View>(R.id.checkUpdatesOption)?.setOnClickListener {
            dialog.dismiss()
            checkVersion()
            Toast.makeText(this, "Checking for latest EduTrack-PH updates...", Toast.LENGTH_SHORT).show()
        }

        view.findViewById<View>(R.id.installGuideOption)?.setOnClickListener {
            dialog.dismiss()
            MaterialAlertDialogBuilder(this)
                .setTitle("📱 APK Update Guide")
                .setMessage("""
                    📌 MAHALAGANG PAALALA SA PAG-UPDATE (FACULTY GUIDE):

                    Kung makaranas ng "There was a problem parsing the package" o "App Not Installed" habang nag-i-install:

                    1️⃣ STEP 1: I-uninstall muna ang lumang bersyon ng EduTrack-PH app sa iyong phone.
                    2️⃣ STEP 2: Siguraduhing NAKA-ON ang "Allow Unknown Apps" sa Settings ng phone/browser.
                    3️⃣ STEP 3: I-click ang "UPDATE NOW" para i-download at i-install ang bagong v2.7 APK.
                """.trimIndent())
                .setPositiveButton("Close", null)
                .show()
        }

        // The label falls back from the school name to the uppercased code, then the uppercased
        // source, then a generic label. The contacts dialog reuses it as well.
        val actualSchoolName = sessionManager.schoolName?.takeIf { it.isNotBlank() }
            ?: sessionManager.schoolCode?.uppercase()
            ?: sessionManager.schoolSource?.uppercase()
            ?: "School Campus"

        // 1. Auto-fetch and bind app version to view
        var versionStr = "v3.1"
        // If the package lookup throws, the label keeps the default "v3.1". On success it reads
        // "v<versionName> (Build <versionCode>)".
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            versionStr = "v${packageInfo.versionName} (Build ${packageInfo.versionCode})"
        } catch (e: Exception) {
            // fallback version
        }
        view.findViewById<TextView>(R.id.appVersionText)?.text = "EduTrack-PH $versionStr • $actualSchoolName"

        // 2. School Contacts
        view.findViewById<View>(R.id.schoolContactsOption)?.setOnClickListener {
            dialog.dismiss()
            val contactInfo = """
                🏛️ $actualSchoolName
                
                📞 Registrar Office: (000) 000-0001
                📞 Guidance Office: (000) 000-0002
                📞 Guard House / Security: (000) 000-0003
                ✉️ Official Portal: info@campus-portal.example
            """.trimIndent()
            
            MaterialAlertDialogBuilder(this)
                .setTitle("📞 Campus Directory")
                .setMessage(contactInfo)
                .setPositiveButton("Close", null)
                .show()
        }

        // 3. Data Privacy Policy
        view.findViewById<View>(R.id.privacyPolicyOption)?.setOnClickListener {
            dialog.dismiss()
            MaterialAlertDialogBuilder(this)
                .setTitle("🔒 Data Privacy Protection")
                .setMessage("Faculty and student records are protected under Data Privacy Act of 2012 (RA 10173).")
                .setPositiveButton("I Understand", null)
                .show()
        }

        // 4. Change Password placeholder toast
        view.findViewById<View>(R.id.changePasswordOption)?.setOnClickListener {
            dialog.dismiss()
            Toast.makeText(this, "To change password, please contact system registrar or use settings.", Toast.LENGTH_SHORT).show()
        }

        view.findViewById<View>(R.id.logoutOption)?.setOnClickListener {
            dialog.dismiss()
            logout()
        }

        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * isSilent is used by polling: it keeps the current view and suppresses error toasts.
     * isRefresh keeps the content visible for the swipe indicator. With both false, the content is
     * hidden behind the progress bar until the response arrives.
     */
    private fun fetchDashboardData(isSilent: Boolean = false, isRefresh: Boolean = false) {
        if (!isSilent && !isRefresh) {
            binding.progressBar.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
        }

        lifecycleScope.launch {
            try {
                val schoolSource = sessionManager.schoolSource
                var teacherName = sessionManager.fullname
                // The dashboard and excuse-letter calls send the full name, then the username,
                // then "Teacher". updateExcuseStatus uses the same chain for its remarks.
                if (teacherName.isNullOrBlank()) {
                    teacherName = sessionManager.username ?: "Teacher"
                }
                
                val response = ApiClient.apiService.getTeacherDashboard(
                    teacherName = teacherName,
                    schoolSource = schoolSource
                )
                
                // Both indicators are cleared before the status checks, so they stop on every
                // completed response. The catch block does the same when the call throws.
                binding.progressBar.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false

                if (response.isSuccessful) {
                    val data = response.body()
                    // The body must be non-null and its status must be "success" before the
                    // content is shown and bound. Anything else only shows a toast, and only when
                    // not silent.
                    if (data != null && data.status == "success") {
                        binding.contentLayout.visibility = View.VISIBLE
                        bindData(data)
                    } else if (!isSilent) {
                        val msg = data?.message ?: "Failed to load dashboard"
                        Toast.makeText(this@TeacherDashboardActivity, msg, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    if (!isSilent) Toast.makeText(this@TeacherDashboardActivity, "Server error: ${response.code()}", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // A thrown request, for example a network failure, is logged and shown only for
                // non-silent calls. Polling failures leave the screen unchanged and leave no log.
                binding.progressBar.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                if (!isSilent) {
                    Log.e("TeacherDashboard", "Fetch Error", e)
                    Toast.makeText(this@TeacherDashboardActivity, "Error loading class data", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Fills the attendance counts, resolves the advisory section, shows recent staff logs and then
     * reloads the excuse letters. Every dashboard fetch, polled ones included, ends with a letters
     * fetch.
     */
    private fun bindData(data: AdminDashboardResponse) {
        // When students is null, the counts keep whatever was last shown.
        data.students?.let {
            binding.studentTotalText.text = "Total Class: ${it.total}"
            binding.studentPresentText.text = "Present: ${it.present}"
            binding.studentLateText.text = "Late: ${it.late}"
            binding.studentAbsentText.text = "Absent: ${it.absent}"
        }

        // The section is resolved in order: section, then assignedSection with its label stripped,
        // then the first non-blank entry of sections. The placeholder "Advisory Class" is treated
        // as missing.
        var finalSection = data.section
        if (finalSection.isNullOrBlank()) {
            finalSection = data.assignedSection?.replace("Advisory Section:", "")?.replace("Section:", "")?.trim()
            if (finalSection.isNullOrBlank() || finalSection == "Advisory Class") {
                finalSection = data.sections?.firstOrNull()?.takeIf { it.isNotBlank() }
            }
        }

        if (!finalSection.isNullOrBlank()) {
            // The server's grade level wins when present; otherwise the value saved in the session
            // from an earlier bind is used.
            val gradeLevel = if (!data.gradeLevel.isNullOrBlank()) data.gradeLevel else sessionManager.gradeLevel
            
            // Prefix the grade level unless the section already contains it
            val displayText = if (!gradeLevel.isNullOrBlank() && !finalSection.contains(gradeLevel, true)) {
                "$gradeLevel - $finalSection"
            } else {
                finalSection
            }
            
            binding.gradeSectionText.text = "Advisory Section: $displayText"
            binding.gradeSectionText.visibility = View.VISIBLE
            
            // Save to session
            sessionManager.section = finalSection
            // The combined text is saved as gradeSection, which the forms sheet later cleans back
            // down to the bare section name.
            sessionManager.gradeSection = displayText
            if (!gradeLevel.isNullOrBlank()) {
                sessionManager.gradeLevel = gradeLevel
            }
        } else {
            // When the server gives no section, the last saved value stays on screen; if that is
            // blank too, the line is left as onCreate set it.
            val savedSection = sessionManager.gradeSection
            if (!savedSection.isNullOrBlank()) {
                binding.gradeSectionText.text = "Advisory Section: $savedSection"
                binding.gradeSectionText.visibility = View.VISIBLE
            }
        }

        // A new adapter is created on every bind, so each poll replaces the list rather than
        // updating it in place.
        data.recentStaffLogs?.let {
            val adapter = RecentLogsAdapter(it)
            binding.recentLogsRecyclerView.adapter = adapter
        }

        fetchSectionExcuseLetters()
    }

    /**
     * Failures are only logged and never toasted, so polling cannot flood the screen. Any response
     * other than "success" keeps the previous list.
     */
    private fun fetchSectionExcuseLetters() {
        lifecycleScope.launch {
            try {
                var teacherName = sessionManager.fullname
                if (teacherName.isNullOrBlank()) {
                    teacherName = sessionManager.username ?: "Teacher"
                }
                val schoolSource = sessionManager.schoolSource
                
                val res = ApiClient.apiService.getTeacherExcuseLetters(
                    teacherName = teacherName,
                    schoolSource = schoolSource
                )
                if (res.isSuccessful && res.body()?.status == "success") {
                    // A successful response without a list clears the cache to empty, which
                    // renders the empty-state message.
                    allExcuseLetters = res.body()?.excuseLetters ?: emptyList()
                    renderExcuseLetters()
                }
            } catch (e: Exception) {
                Log.e("TeacherDashboard", "Error fetching excuse letters", e)
            }
        }
    }

    private fun renderExcuseLetters() {
        // The badge always counts pending letters, whatever tab is selected. A blank or null
        // status counts as pending, so the statuses null, "Pending" and "approved" give "2
        // Pending".
        val pendingCountValue = allExcuseLetters.count { it.status.isNullOrBlank() || it.status.equals("pending", ignoreCase = true) }
        binding.excuseCountBadge.text = "$pendingCountValue Pending"

        // The filter and pending rules match the badge. "all" and any unknown key fall through to
        // the whole list.
        val filtered = when (currentExcuseFilter.lowercase()) {
            "approved" -> allExcuseLetters.filter { it.status.equals("approved", ignoreCase = true) }
            "rejected" -> allExcuseLetters.filter { it.status.equals("rejected", ignoreCase = true) }
            "pending" -> allExcuseLetters.filter { it.status.isNullOrBlank() || it.status.equals("pending", ignoreCase = true) }
            else -> allExcuseLetters
        }

        // The empty text and the list are toggled together, so only one of them is visible at a
        // time.
        if (filtered.isEmpty()) {
            binding.teacherEmptyExcuseText.visibility = View.VISIBLE
            val emptyMsg = when (currentExcuseFilter) {
                "approved" -> "No approved excuse letters found."
                "rejected" -> "No rejected excuse letters found."
                "pending" -> "No pending excuse letters found for your advisory class."
                else -> "No excuse letters found."
            }
            binding.teacherEmptyExcuseText.text = emptyMsg
            binding.excuseRecyclerView.visibility = View.GONE
        } else {
            binding.teacherEmptyExcuseText.visibility = View.GONE
            binding.excuseRecyclerView.visibility = View.VISIBLE
            
            // Rebuilt on every render, with callbacks bound to this activity. A letter without an
            // id is sent as 0, which updateExcuseStatus ignores.
            val adapter = ExcuseLetterAdapter(
                letters = filtered,
                onViewAttachment = { rawPhotoUrl ->
                    val photoUrl = formatAttachmentUrl(rawPhotoUrl)
                    if (!photoUrl.isNullOrEmpty()) {
                        showPhotoZoomModal(photoUrl)
                    } else {
                        // Shown when formatAttachmentUrl returns null, for example for a blank
                        // value or the literal text "null" or "undefined".
                        Toast.makeText(this, "No valid attachment file available.", Toast.LENGTH_SHORT).show()
                    }
                },
                onApprove = { excuse ->
                    updateExcuseStatus(excuse.id ?: 0, "Approved")
                },
                onReject = { excuse ->
                    updateExcuseStatus(excuse.id ?: 0, "Rejected")
                }
            )
            binding.excuseRecyclerView.adapter = adapter
        }
    }

    /**
     * The status strings "Approved" and "Rejected" are sent as given and appear in the success
     * toast. On success only the letters are fetched again, not the whole dashboard.
     */
    private fun updateExcuseStatus(excuseId: Int, status: String) {
        // Ids of zero or below return early with no request and no message.
        if (excuseId <= 0) return
        lifecycleScope.launch {
            try {
                val schoolSource = sessionManager.schoolSource
                var teacherName = sessionManager.fullname
                if (teacherName.isNullOrBlank()) {
                    teacherName = sessionManager.username ?: "Teacher"
                }
                val remarks = "Reviewed by $teacherName"
                
                val res = ApiClient.apiService.updateExcuseLetterStatus(
                    excuseId = excuseId,
                    status = status,
                    remarks = remarks,
                    schoolSource = schoolSource
                )
                // A reply that is not "success" shows no message. Only a thrown exception shows
                // the error toast.
                if (res.isSuccessful && res.body()?.status == "success") {
                    Toast.makeText(this@TeacherDashboardActivity, "Excuse note $status successfully!", Toast.LENGTH_SHORT).show()
                    // Refresh the list automatically
                    fetchSectionExcuseLetters()
                }
            } catch (e: Exception) {
                Toast.makeText(this@TeacherDashboardActivity, "Error updating excuse status", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Turns a stored attachment value into a loadable URL. It returns null for blank or
     * placeholder text, keeps absolute and data-image values, and joins relative paths onto a
     * school-dependent base.
     */
    private fun formatAttachmentUrl(rawUrl: String?): String? {
        if (rawUrl.isNullOrBlank()) return null
        // Backslashes become forward slashes before any prefix checks, so the Windows-style
        // "\excuses\a.jpg" is handled like "/excuses/a.jpg".
        var cleaned = rawUrl.trim().replace("\\", "/")
        if (cleaned.isEmpty() || cleaned.equals("null", ignoreCase = true) || cleaned.equals("undefined", ignoreCase = true)) {
            return null
        }
        // Absolute http URLs are rewritten to https, while https and inline data:image values pass
        // through unchanged.
        if (cleaned.startsWith("http://") || cleaned.startsWith("https://") || cleaned.startsWith("data:image/")) {
            if (cleaned.startsWith("http://")) {
                cleaned = "https://" + cleaned.substring(7)
            }
            return cleaned
        }

        // The base is chosen by a case-insensitive substring test on schoolSource; a null or empty
        // source uses the default base.
        val source = sessionManager.schoolSource
        val baseUrl = if (!source.isNullOrEmpty()) {
            if (source.lowercase().contains("tvnhs")) {
                "https://branch.campus-portal.example/"
            } else {
                "https://campus-portal.example/"
            }
        } else {
            "https://campus-portal.example/"
        }

        // Only one leading slash is removed, so "/excuses/a.jpg" becomes "excuses/a.jpg" before
        // the folder rules apply.
        if (cleaned.startsWith("/")) cleaned = cleaned.substring(1)

        // Folder rules: paths already under uploads stay as they are; "excuses/a.jpg" becomes
        // "uploads/excuses/a.jpg"; a bare "a.jpg" becomes "uploads/excuse_attachments/a.jpg"; any
        // other path with a slash is kept unchanged.
        if (cleaned.startsWith("uploads/excuse_attachments/") || cleaned.startsWith("uploads/excuses/")) {
            // Already fully relative path
        } else if (cleaned.startsWith("excuse_attachments/") || cleaned.startsWith("excuses/")) {
            cleaned = "uploads/$cleaned"
        } else if (!cleaned.startsWith("uploads/") && !cleaned.contains("/")) {
            cleaned = "uploads/excuse_attachments/$cleaned"
        }
        return baseUrl + cleaned
    }

    private fun showPhotoZoomModal(photoUrl: String) {
        // Uses a full-screen, untitled theme so the image fills the display. The placeholder image
        // also stands in when loading fails.
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_photo_zoom, null)
        
        val zoomedPhotoImageView = dialogView.findViewById<ImageView>(R.id.zoomedPhotoImageView)
        val closePhotoButton = dialogView.findViewById<ImageButton>(R.id.closePhotoButton)
        
        Glide.with(this)
            .load(photoUrl)
            .placeholder(R.drawable.ic_school_logo)
            .error(R.drawable.ic_school_logo)
            .into(zoomedPhotoImageView)
            
        closePhotoButton.setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.setContentView(dialogView)
        dialog.show()
    }

    /**
     * Shows a dialog that drafts a no-classes advisory from a chosen reason and passes the final
     * text, the reason and the dialog to sendBroadcastNoClasses.
     */
    private fun showBroadcastDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_no_classes)
        // The transparent window background lets the layout's own shape show, and the width fills
        // the screen while the height wraps the content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Apply Scale-In Animation
        val rootView = dialog.window?.decorView
        // The decor view starts faded and scaled to 80%, then animates to full size over 300 ms as
        // the dialog appears.
        rootView?.alpha = 0f
        rootView?.scaleX = 0.8f
        rootView?.scaleY = 0.8f
        rootView?.animate()?.alpha(1f)?.scaleX(1f)?.scaleY(1f)?.setDuration(300)?.start()

        val reasonAutoComplete = dialog.findViewById<AutoCompleteTextView>(R.id.reasonAutoComplete)
        val messageText = dialog.findViewById<TextView>(R.id.dialogMessageText)
        val cancelButton = dialog.findViewById<MaterialButton>(R.id.cancelButton)
        val sendButton = dialog.findViewById<MaterialButton>(R.id.sendBroadcastButton)

        // Setup Reasons Dropdown
        val reasons = arrayOf("Bad Weather / Typhoon", "Suspension of Classes", "School Event", "Transport Strike", "Emergency")
        val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, reasons)
        reasonAutoComplete.setAdapter(adapter)

        // Dynamic Message Content
        val currentDate = SimpleDateFormat("MMMM dd, yyyy (hh:mm a)", Locale.getDefault()).format(Date())
        // The timestamp is taken once when the dialog opens, so every preview update keeps that
        // time, not the moment Send is pressed.
        val schoolName = sessionManager.schoolName?.takeIf { it.isNotBlank() } 
            ?: sessionManager.schoolCode?.uppercase() 
            ?: sessionManager.schoolSource?.uppercase() 
            ?: "School Administration"
        
        // An empty reason shows a bracketed placeholder in the preview instead of leaving a gap.
        fun updatePreview(reason: String) {
            messageText.text = "ADVISORY: $schoolName announces that there will be NO CLASSES today, $currentDate, due to ${if (reason.isEmpty()) "[Reason Dropdown/Input]" else reason}. Please stay safe and monitor official announcements."
        }

        updatePreview("")

        // Only a dropdown pick refreshes the preview. Typing a reason fills the field checked by
        // Send but leaves the preview as it was until Send.
        reasonAutoComplete.setOnItemClickListener { parent, _, position, _ ->
            val selectedReason = adapter.getItem(position)
            updatePreview(selectedReason ?: "")
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        // The field text is checked rather than the dropdown selection, so a typed reason is
        // accepted as long as it is not empty.
        sendButton.setOnClickListener {
            val selectedReason = reasonAutoComplete.text.toString()
            if (selectedReason.isEmpty()) {
                Toast.makeText(this, "Please select a reason first", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // The preview is rebuilt first so the message that is sent contains the current field
            // text, even if that text was typed.
            updatePreview(selectedReason)
            val finalMessage = messageText.text.toString()
            lifecycleScope.launch {
                sendBroadcastNoClasses(this@TeacherDashboardActivity, finalMessage, selectedReason, dialog)
            }
        }

        dialog.show()
    }

    /**
     * Any failure in the call or in the comparison is swallowed, so a failed check never
     * interrupts the screen.
     */
    private fun checkVersion() {
        lifecycleScope.launch {
            // Skips the request entirely when the activity is already closing.
            if (isFinishing || isDestroyed) return@launch
            try {
                val response = ApiClient.apiService.checkVersion("check_version")
                if (response.isSuccessful) {
                    val info = response.body()
                    if (info != null && info.status == "success") {
                        
                        // The prompt shows only when the server's latestVersionCode is greater
                        // than the installed one. The finishing and destroyed check repeats
                        // because the response can arrive after the activity has closed.
                        if (info.latestVersionCode > packageManager.getPackageInfo(packageName, 0).versionCode && !isFinishing && !isDestroyed) {
                            MaterialAlertDialogBuilder(this@TeacherDashboardActivity)
                                .setTitle("New Update Available!")
                                .setMessage(info.releaseNotes)
                                .setPositiveButton("Update Now") { _, _ ->
                                    if (!info.downloadUrl.isNullOrEmpty()) {
                                        UpdateManager.downloadUpdate(this@TeacherDashboardActivity, info.downloadUrl)
                                    }
                                }
                                .setNegativeButton("Later", null)
                                .setCancelable(false)
                                .show()
                        }
                    }
                }
            } catch (e: Exception) {
                // Fail silently
            }
        }
    }

    /**
     * The session is cleared before login opens, so the login screen starts with no stored user.
     */
    private fun logout() {
        sessionManager.logout()
        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes this screen and the rest of the task, so Back
        // from login cannot return to the dashboard.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
