/*
 * Turns each incoming push message into a system notification that opens DashboardActivity when
 * tapped. onMessageReceived picks a title and body from the notification payload or the data map,
 * then hands them, with the data map, to sendNotification. sendNotification reads the alert type
 * from the data map, and that type sets the channel, the sound, the vibration pattern and the
 * light colour. On Android O and later it registers that channel before posting the notification.
 * onNewToken only logs the new token.
 */
package com.example

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d("FCM", "Message received from: ${remoteMessage.from}")

        // Each fallback is tried in order, and the first non-null one wins. For example, a message
        // with no notification payload and data {"subject": "Rain"} gets the title "Rain", and a
        // message with none of these keys gets the fixed default title.
        val title = remoteMessage.notification?.title 
                    ?: remoteMessage.data["title"] 
                    ?: remoteMessage.data["subject"]
                    ?: "EduTrack-PH Alert"

        // Fallbacks work the same way as for the title: the notification body first, then the data
        // keys "message", "body" and "description", then a fixed text.
        val body = remoteMessage.notification?.body 
                   ?: remoteMessage.data["message"] 
                   ?: remoteMessage.data["body"]
                   ?: remoteMessage.data["description"]
                   ?: "New notification received"

        // The whole data map is passed on, so sendNotification can read the alert type and copy
        // every key into the tap intent.
        sendNotification(title, body, remoteMessage.data)
    }

    /**
     * The token is only written to the log here and is not stored or sent anywhere.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("FCM", "New FCM Token generated: $token")
    }

    /**
     * data defaults to null. With null there are no extras and the alert type falls back to
     * "general", which picks the general channel.
     */
    private fun sendNotification(title: String, messageBody: String, data: Map<String, String>? = null) {
        // With CLEAR_TOP plus SINGLE_TOP, a DashboardActivity already in the task is reused and
        // gets the intent through onNewIntent, and any activities above it are closed. Every data
        // pair is copied as a string extra.
        val intent = Intent(this, DashboardActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            data?.forEach { (key, value) ->
                putExtra(key, value)
            }
        }
        
        // PendingIntents that differ only in their extras count as the same one, so reusing a
        // request code with FLAG_UPDATE_CURRENT would overwrite an earlier notification's extras.
        // A time-based code keeps them apart. toInt keeps only the low 32 bits, so the code can be
        // negative.
        val pendingIntent = PendingIntent.getActivity(
            this, System.currentTimeMillis().toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // "alert_type" is checked before "type". A value that matches no case below, such as
        // "general", lands in the else branches.
        val alertType = data?.get("alert_type") ?: data?.get("type") ?: "general"
        // A channel's settings are fixed once its id exists on the device, so changing sound,
        // vibration or lights needs a new id. An emergency rings as an alarm with a red light, so
        // it has a channel of its own.
        val channelId = when (alertType) {
            "emergency" -> "emergency_alarms_v1"
            "suspension", "broadcast" -> "edutrack_emergency_alerts_v1"
            "gate_scan", "gate_time_in", "gate_time_out" -> "edutrack_gate_scans_v1"
            else -> "edutrack_live_alerts_v2"
        }
        
        // Only "emergency" uses the alarm ringtone. Every other type uses the default notification
        // sound.
        val defaultSoundUri = RingtoneManager.getDefaultUri(if (alertType == "emergency") RingtoneManager.TYPE_ALARM else RingtoneManager.TYPE_NOTIFICATION)
        
        // Configure audio streams
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(if (alertType == "emergency") AudioAttributes.USAGE_ALARM else AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .build()

        // The channel and the final notification go through this one manager.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Setup Channels for Android O (Oreo) and up with separate rules!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The Triple is unpacked into name, description and vibration pattern. In each pattern
            // the first number is the delay before vibrating, then on and off times in
            // milliseconds follow in turn.
            val (channelName, channelDesc, vibrationPattern) = when (alertType) {
                "emergency" -> Triple("Emergency Alarms", "Campus emergencies, sounded as an alarm", longArrayOf(0, 500, 200, 500, 200, 500))
                "suspension", "broadcast" -> Triple("EduTrack-PH Urgent Campus Alerts", "Emergency weather suspensions and urgent campus advisories", longArrayOf(0, 500, 200, 500, 200, 500)) // Powerful triple-pulse alert
                "gate_scan", "gate_time_in", "gate_time_out" -> Triple("EduTrack-PH Gate Scans", "Real-time RFID/QR gate Time-In and Time-Out notifications", longArrayOf(0, 150, 100, 150)) // Quick double-tap scan pulse
                else -> Triple("EduTrack-PH Live Alerts", "General announcements, updates, and school notifications", longArrayOf(0, 250, 100, 250)) // Standard clean heartbeat pulse
            }
            // Every channel is created with high importance, whatever the alert type.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, channelName, importance).apply {
                description = channelDesc
                enableLights(true)
                lightColor = if (alertType == "emergency") Color.RED else Color.GREEN
                enableVibration(true)
                this.vibrationPattern = vibrationPattern
                setSound(defaultSoundUri, audioAttributes)
                lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            }
            // This runs on every message. Registering an id that already exists does not reset the
            // settings that are already fixed.
            notificationManager.createNotificationChannel(channel)
        }
        
        val smallIconRes = R.drawable.ic_school_logo
        // On Android O and later the channel decides sound, vibration, lights and importance, so
        // setSound, setVibrate, setPriority and setDefaults below only affect older versions.
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(smallIconRes)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setVibrate(longArrayOf(100, 250, 100, 250))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pendingIntent)

        // The id is built from the time, so each message adds a new notification and does not
        // replace one. Two messages in the same millisecond would share an id, and the second
        // would replace the first.
        notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
    }
}
