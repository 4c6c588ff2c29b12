/*
 * Sets up Firebase and analytics once when the app process starts. Initialisation runs only when
 * no FirebaseApp exists yet. Then it turns analytics collection on and logs an "app_open" event.
 */
package com.example

import android.app.Application
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

class ParentMonitoringApp : Application() {
    override fun onCreate() {
        super.onCreate()
        try {
            // If the default app has already been set up, initialising it again is skipped.
            if (FirebaseApp.getApps(this).isEmpty()) {
                FirebaseApp.initializeApp(this)
                Log.i("ParentMonitoringApp", "Firebase initialized successfully.")
            }
            
            // Initialize Firebase Analytics
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
            
            // Log app open event
            firebaseAnalytics.logEvent("app_open", null)
        } catch (e: Exception) {
            // Any failure is only logged, so the app still starts, though without Firebase.
            Log.e("ParentMonitoringApp", "Firebase initialization failed. Check if google-services.json is present.", e)
        }
    }
}
