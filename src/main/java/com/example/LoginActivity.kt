/*
 * Signs a user in with an LRN or username plus a password, saves the session and opens
 * DashboardActivity; an existing session skips the form entirely. A remember-me identifier is kept
 * in its own preferences file and updated only after a successful login. A forgot-password dialog
 * lets the user pick a school code, starting from the cached connected schools or a built-in list,
 * and replaces that list with the server's once it arrives.
 */
package com.example

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.api.ApiClient
import com.example.databinding.ActivityLoginBinding
import com.example.databinding.DialogForgotPasswordBinding
import com.example.models.UserData
import com.example.utils.SessionManager
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    private lateinit var sessionManager: SessionManager

    companion object {
        // Kept apart from the session prefs, which logout clears.
        private const val PREF_LOGIN = "LoginPrefs"
        private const val KEY_REMEMBERED_IDENTIFIER = "remembered_identifier"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionManager = SessionManager(this)

        // An existing session goes straight on; DashboardActivity sends staff roles to their own
        // dashboards.
        if (sessionManager.isLoggedIn) {
            openDashboard()
            return
        }

        // The layout is inflated only when there is no session, so the early-return path never
        // touches binding.
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.versionText.text = getString(R.string.version_format, BuildConfig.VERSION_NAME)

        val loginPrefs = getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE)
        val remembered = loginPrefs.getString(KEY_REMEMBERED_IDENTIFIER, null)
        // A stored identifier fills the field and pre-checks the box, so the next successful login
        // keeps it unless the box is unchecked.
        if (!remembered.isNullOrEmpty()) {
            binding.identifierEditText.setText(remembered)
            binding.rememberMeCheckbox.isChecked = true
        }

        binding.loginButton.setOnClickListener {
            val identifier = binding.identifierEditText.text.toString().trim()
            // The password is trimmed as well, so leading and trailing spaces are never sent.
            val password = binding.passwordEditText.text.toString().trim()
            if (identifier.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, "Please enter your LRN or username and your password", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            login(identifier, password)
        }

        binding.forgotPasswordText.setOnClickListener {
            showForgotPasswordDialog()
        }
    }

    private fun login(identifier: String, password: String) {
        // Disabled for the whole request; it is re-enabled only on failure, since success leaves
        // this screen.
        binding.loginButton.isEnabled = false
        lifecycleScope.launch {
            try {
                val response = ApiClient.apiService.login(identifier = identifier, password = password)
                val body = response.body()
                if (response.isSuccessful && body?.status == "success") {
                    // A reply without a role is treated as a student login.
                    val role = body.role ?: "student"
                    var linkedStudents = body.linkedStudents
                    // A parent whose login reply lists no children gets them from the server.
                    if (role == "parent" && linkedStudents.isNullOrEmpty()) {
                        // If this second call throws, the catch below reports a connection error
                        // and no session is saved.
                        linkedStudents = ApiClient.apiService.getLinkedStudents(
                            identifier = identifier,
                            schoolSource = body.schoolSource
                        ).body()?.students
                    }
                    // A missing user record is saved as an empty UserData.
                    sessionManager.saveSession(role, body.userData ?: UserData(), body.schoolSource, linkedStudents)

                    // The remembered identifier changes only after a successful login: it is
                    // stored when the box is checked and removed when it is not.
                    val loginPrefsEditor = getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).edit()
                    if (binding.rememberMeCheckbox.isChecked) {
                        loginPrefsEditor.putString(KEY_REMEMBERED_IDENTIFIER, identifier)
                    } else {
                        loginPrefsEditor.remove(KEY_REMEMBERED_IDENTIFIER)
                    }
                    loginPrefsEditor.apply()
                    openDashboard()
                } else {
                    binding.loginButton.isEnabled = true
                    Toast.makeText(this@LoginActivity, body?.message ?: "Login failed. Please try again.", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                binding.loginButton.isEnabled = true
                Toast.makeText(this@LoginActivity, "Connection error: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun openDashboard() {
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }

    private fun showForgotPasswordDialog() {
        val dialogBinding = DialogForgotPasswordBinding.inflate(layoutInflater)
        // The dialog starts with whatever identifier the login form already holds.
        dialogBinding.identifierEditText.setText(binding.identifierEditText.text)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .create()

        // School codes in the spinner's order: the connected schools when known, else the built-in list.
        var schoolCodes = schoolCodesFrom(sessionManager.getConnectedSchools().mapNotNull { it.code })
        // Reassigning schoolCodes together with the adapter keeps the reset button's lookup
        // aligned with the spinner's positions.
        fun showSchools(codes: List<String>) {
            schoolCodes = codes
            dialogBinding.schoolSpinner.adapter =
                ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, codes)
        }
        showSchools(schoolCodes)
        lifecycleScope.launch {
            try {
                val schools = ApiClient.apiService.getConnectedSchools().body()?.schools
                // An empty or missing server list leaves the codes already shown in place, and
                // only a non-empty list replaces the cache.
                if (!schools.isNullOrEmpty()) {
                    sessionManager.saveConnectedSchools(schools)
                    showSchools(schoolCodesFrom(schools.mapNotNull { it.code }))
                }
            } catch (e: Exception) {
                // Offline: the list already shown stays.
            }
        }

        dialogBinding.resetButton.setOnClickListener {
            val identifier = dialogBinding.identifierEditText.text.toString().trim()
            if (identifier.isEmpty()) {
                Toast.makeText(this, "Please enter your LRN or username", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // getOrNull yields null for INVALID_POSITION, so the request is sent without a school
            // when nothing is selected.
            val school = schoolCodes.getOrNull(dialogBinding.schoolSpinner.selectedItemPosition)
            dialogBinding.resetProgressBar.visibility = View.VISIBLE
            dialogBinding.resetButton.isEnabled = false
            lifecycleScope.launch {
                try {
                    val body = ApiClient.apiService.forgotPassword(identifier = identifier, schoolSource = school).body()
                    Toast.makeText(this@LoginActivity, body?.message ?: "Request failed. Please try again.", Toast.LENGTH_LONG).show()
                    // The dialog stays open on any failure, and the progress bar and button are
                    // reset on both paths.
                    if (body?.status == "success") dialog.dismiss()
                } catch (e: Exception) {
                    Toast.makeText(this@LoginActivity, "Connection error: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
                }
                dialogBinding.resetProgressBar.visibility = View.GONE
                dialogBinding.resetButton.isEnabled = true
            }
        }
        dialog.show()
    }

    /**
     * An empty list of codes is replaced by the built-in school_options array.
     */
    private fun schoolCodesFrom(codes: List<String>): List<String> =
        codes.ifEmpty { resources.getStringArray(R.array.school_options).toList() }
}
