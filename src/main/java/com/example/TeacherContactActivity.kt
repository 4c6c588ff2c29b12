/*
 * Lets the user write a note to the adviser named in the stored session, then hands it as plain
 * text to whichever app the user picks in the system chooser. onCreate reads the name once and
 * builds a vertical layout in code: a heading, an input and a button. The name is reused for the
 * hint, the heading, the subject and the chooser title. The click handler only checks the text and
 * starts the chooser, so the chosen app does the sending.
 */
package com.example

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.utils.SessionManager

/**
 * A message to the class adviser. The school server has no chat, so the text is handed to the
 * device's messaging apps. Its views are built in code.
 */
class TeacherContactActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sessionManager = SessionManager(this)
        // A null name and an empty name both fall back to the generic title, because ifEmpty turns
        // "" into null before the elvis operator applies.
        val adviserName = sessionManager.adviserName?.ifEmpty { null } ?: "Class Adviser"

        val messageInput = EditText(this).apply { hint = "Message to $adviserName" }
        val sendButton = Button(this).apply { text = "Send" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 96, 48, 48)
            addView(TextView(this@TeacherContactActivity).apply {
                text = "Adviser: $adviserName"
                textSize = 20f
            })
            addView(messageInput)
            addView(sendButton)
        })

        sendButton.setOnClickListener {
            // The text is trimmed before the check, so a message of only spaces counts as empty
            // and gets the toast instead of the chooser.
            val message = messageInput.text.toString().trim()
            if (message.isEmpty()) {
                Toast.makeText(this, "Please type a message", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val send = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "Message for $adviserName")
                putExtra(Intent.EXTRA_TEXT, message)
            }
            // The chooser is shown on every send, even if a default app exists, and its title
            // repeats the adviser name.
            startActivity(Intent.createChooser(send, "Send message to $adviserName"))
        }
    }
}
