package com.example

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.example.utils.SessionManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch

class DashboardActivity : AppCompatActivity() {
    private lateinit var sessionManager: SessionManager

    private fun showPhotoZoomModal(photoUrl: String) {
        // The full-screen black theme lets the photo fill the display. The dialog closes through
        // the close button or Back.
        val dialog = android.app.Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_photo_zoom, null)
        
        val zoomedPhotoImageView = view.findViewById<ImageView>(R.id.zoomedPhotoImageView)
        val closePhotoButton = view.findViewById<ImageButton>(R.id.closePhotoButton)

        // Glide tied to this activity stops the load if the activity is destroyed. The logo shows
        // until the photo arrives.
        Glide.with(this)
            .load(photoUrl)
            .placeholder(R.drawable.ic_school_logo)
            .into(zoomedPhotoImageView)

        closePhotoButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.show()
    }

    private fun showRestrictionBottomSheet(subscriptionStatus: String, message: String?) {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_restriction, null)

        val titleText = view.findViewById<TextView>(R.id.restrictionTitleText)
        val msgText = view.findViewById<TextView>(R.id.restrictionMessageText)
        val closeButton = view.findViewById<MaterialButton>(R.id.closeRestrictionButton)

        // A campus suspension shows fixed text and ignores the passed message. Every other status
        // shows that message as given.
        if (subscriptionStatus == "CAMPUS_SUSPENDED") {
            titleText?.text = "CAMPUS SUBSCRIPTION SUSPENDED"
            msgText?.text = "Campus subscription is currently suspended. Please contact school administration."
        } else {
            titleText?.text = "ACCESS RESTRICTED"
            msgText?.text = message
        }

        closeButton?.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    private fun showDigitalIdDialog() {
        // Without a stored LRN, no dialog is shown at all.
        val lrn = sessionManager.getLrn() ?: return
        val studentName = sessionManager.getFullname() ?: "Student"

        // Generate QR code for the LRN
        val qrBitmap = generateQrCode(lrn)

        // Show dialog containing digital ID
        val imageView = android.widget.ImageView(this)
        imageView.setImageBitmap(qrBitmap)
        imageView.setPadding(32, 32, 32, 32)

        com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
            .setTitle("Digital ID - $studentName")
            .setMessage("LRN: $lrn")
            .setView(imageView)
            .setPositiveButton("Close", null)
            .show()
    }

    /**
     * Renders text as a 400×400 black-on-white QR bitmap. RGB_565 uses 2 bytes per pixel with no
     * alpha, so this is 400 × 400 × 2 = 320,000 bytes.
     */
    private fun generateQrCode(text: String): android.graphics.Bitmap {
        val writer = com.google.zxing.MultiFormatWriter()
        // encode() may throw a WriterException if the text cannot fit in a QR code, and nothing
        // here catches it. The matrix and the bitmap share the 400×400 size, so every (x, y) below
        // is in range for both.
        val bitMatrix = writer.encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400)
        val bmp = android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.RGB_565)
        // x is the column and y is the row. A true matrix cell becomes a black module and a false
        // cell becomes white background.
        for (x in 0 until 400) {
            for (y in 0 until 400) {
                bmp.setPixel(x, y, if (bitMatrix.get(x, y)) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
            }
        }
        return bmp
    }

    private fun showSettingsBottomSheet() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_settings_bottom_sheet, null)

        // 1. Sound & Vibration Preferences
        val soundPrefOption = view.findViewById<View>(R.id.soundPreferencesOption)
        soundPrefOption?.setOnClickListener {
            // Each option dismisses the sheet before opening its own dialog, so the two never
            // stack.
            bottomSheetDialog.dismiss()
            com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                .setTitle("🔔 Gate Notification & Sound Settings")
                .setMessage("Live gate scan audio chimes and vibrations are currently ACTIVE.\n\nWhenever a student scans at the gate or portal, your phone will ring a chime, vibrate, and display a live notification pop-up.")
                .setPositiveButton("OK / Got It", null)
                .show()
        }

        // 2. Check for Updates
        val checkUpdatesOption = view.findViewById<View>(R.id.checkUpdatesOption)
        checkUpdatesOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            // The toast appears right after checkVersion() is started, not after it finishes.
            checkVersion()
            Toast.makeText(this, "Checking for latest EduTrack-PH updates...", Toast.LENGTH_SHORT).show()
        }

        // 3. APK Install Guide & Uninstall Rules
        val installGuideOption = view.findViewById<View>(R.id.installGuideOption)
        installGuideOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                .setTitle("📱 APK Update & Installation Guide")
                .setMessage(
                    "📌 MAHALAGANG PAALALA SA PAG-UPDATE (PARENT GUIDE):\n\n" +
                    "Kung makaranas ng \"There was a problem parsing the package\" o \"App Not Installed\" habang nag-i-install:\n\n" +
                    "1️⃣ STEP 1: I-uninstall muna ang lumang bersyon ng EduTrack-PH app sa iyong phone.\n" +
                    "2️⃣ STEP 2: Siguraduhing NAKA-ON ang \"Allow Unknown Apps\" o \"Install Unknown Apps\" sa Settings ng iyong phone/browser.\n" +
                    "3️⃣ STEP 3: I-click ang \"UPDATE NOW\" para i-download at i-install ang bagong v2.7 APK."
                )
                .setPositiveButton("Close", null)
                .show()
        }

        // 4. School Emergency Numbers & Contacts
        val schoolContactsOption = view.findViewById<View>(R.id.schoolContactsOption)
        // Only the school name is checked for blankness. Otherwise the first non-null of code,
        // then source (both uppercased) is used, and the literal is the last resort.
        val schoolName = sessionManager.getSchoolName()?.takeIf { it.isNotBlank() } 
            ?: sessionManager.getSchoolCode()?.uppercase() 
            ?: sessionManager.getSchoolSource()?.uppercase() 
            ?: "School Campus"

        // App version and school name footer
        var appVersion = "v3.1"
        // If the package lookup throws, the "v3.1" default stays in the footer.
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            appVersion = "v${packageInfo.versionName} (Build ${packageInfo.versionCode})"
        } catch (e: Exception) {}
        val appVersionText = view.findViewById<TextView>(R.id.appVersionText)
        appVersionText?.text = "EduTrack-PH $appVersion • $schoolName"

        schoolContactsOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            val contactMsg = """
                🏛️ $schoolName
                
                📞 School Registrar Office: (000) 555-0101
                📞 Guidance & Counseling Office: (000) 555-0102
                📞 Gate Guard House / Security: (000) 555-0103
                📞 School Clinic & Infirmary: (000) 555-0104
                ✉️ Official Portal: info@portal.example
            """.trimIndent()
            com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                .setTitle("📞 Emergency School Directory")
                .setMessage(contactMsg)
                .setPositiveButton("Call Registrar") { _, _ ->
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed. The number is the registrar line listed above.
                        val intent = Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:0005550101"))
                        startActivity(intent)
                    } catch (e: Exception) {}
                }
                .setNegativeButton("Close", null)
                .show()
        }

        // 5. Data Privacy Notice
        val privacyPolicyOption = view.findViewById<View>(R.id.privacyPolicyOption)
        privacyPolicyOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                .setTitle("🔒 Data Privacy Protection")
                .setMessage("🔒 DATA PRIVACY & STUDENT PROTECTION NOTICE\n\n" +
                            "Ang EduTrack-PH Network ay nakakatuwang sumusunod sa Data Privacy Act of 2012 (Republic Act No. 10173).\n\n" +
                            "• Ang LRN, pangalan, at gate scan photos ng mga estudyante ay direktang nakaimbak sa ligtas at encrypted na pambansang servers ng paaralan.\n" +
                            "• Ang mga magulang at awtorisadong guro lamang ang may access sa mga rekord na ito.")
                .setPositiveButton("I Understand", null)
                .show()
        }

        // 7. Change Password
        val changePasswordOption = view.findViewById<View>(R.id.changePasswordOption)
        changePasswordOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            showChangePasswordDialog()
        }

        // 8. Logout
        val logoutOption = view.findViewById<View>(R.id.logoutOption)
        logoutOption?.setOnClickListener {
            bottomSheetDialog.dismiss()
            logout()
        }

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    private fun showChangePasswordDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_change_password, null)
        val currentPasswordEditText = dialogView.findViewById<EditText>(R.id.currentPasswordEditText)
        val newPasswordEditText = dialogView.findViewById<EditText>(R.id.newPasswordEditText)
        val confirmPasswordEditText = dialogView.findViewById<EditText>(R.id.confirmPasswordEditText)
        val confirmChangeButton = dialogView.findViewById<MaterialButton>(R.id.confirmChangeButton)
        val changeProgressBar = dialogView.findViewById<ProgressBar>(R.id.changeProgressBar)

        val alertDialog = com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        confirmChangeButton.setOnClickListener {
            val curPass = currentPasswordEditText.text.toString().trim()
            val newPass = newPasswordEditText.text.toString().trim()
            val confPass = confirmPasswordEditText.text.toString().trim()

            // All three fields are trimmed first, so whitespace-only input counts as empty. The
            // match check below also compares the trimmed values.
            if (curPass.isEmpty() || newPass.isEmpty() || confPass.isEmpty()) {
                Toast.makeText(this, "Please fill in all fields", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (newPass != confPass) {
                Toast.makeText(this, "New passwords do not match", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            confirmChangeButton.visibility = View.GONE
            changeProgressBar.visibility = View.VISIBLE

            val lrn = sessionManager.getLrn() ?: ""
            lifecycleScope.launch {
            }
        }
        alertDialog.show()
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26 (O). Older versions need no channel, so
        // this does nothing there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val soundUri = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION)
            val audioAttributes = android.media.AudioAttributes.Builder()
                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build()

            // Android fixes a channel's importance, sound and vibration once the channel exists on
            // a device. Edits to those settings here only reach users under a new channel id.
            val channel = android.app.NotificationChannel(
                "edutrack_live_alerts_v2",
                "EduTrack-PH Live Alerts",
                android.app.NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Real-time gate attendance scans, alerts, and school announcements"
                enableLights(true)
                lightColor = android.graphics.Color.GREEN
                enableVibration(true)
                // The pattern alternates off and on: wait 100 ms, vibrate 250 ms, wait 100 ms,
                // vibrate 250 ms, for 700 ms in total.
                vibrationPattern = longArrayOf(100, 250, 100, 250)
                setSound(soundUri, audioAttributes)
                lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
            }
            
            // getSystemService can return null, so the channel is created only when a manager is
            // available.
            val notificationManager = getSystemService(android.app.NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }
}
