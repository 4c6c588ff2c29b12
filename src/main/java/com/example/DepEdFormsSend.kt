/*
 * Fetches a section's monthly attendance data from the primary API service and turns it into an
 * SF1 or SF2 PDF, which the generator opens. The loading bar is hidden and the button re-enabled
 * on both the response path and the exception path. The bottom sheet closes only after a PDF was
 * generated.
 */
package com.example

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import com.example.api.ApiClient
import com.example.utils.DepEdFormsPdfGenerator
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

suspend fun fetchAndOpenDepEdForm(activity: TeacherDashboardActivity, sectionName: String, gradeName: String, selectedMonthKey: String?, depedLoadingBar: ProgressBar, btnGenerateDepedPdf: MaterialButton, isSf1Selected: Boolean, sheetDialog: BottomSheetDialog) {
    try {
        val schoolSource = activity.sessionManager.schoolSource
        // The !! requires a non-null selectedMonthKey. A null throws, and the catch reports it as
        // a connection error. An empty grade name is sent as null.
        val response = ApiClient.apiService.getSectionSf2Data(section = sectionName, gradeLevel = gradeName.ifEmpty { null }, month = selectedMonthKey!!, schoolSource = schoolSource)
        
        // These run before the status check, so the UI recovers on success and on failure alike.
        depedLoadingBar.visibility = View.GONE
        btnGenerateDepedPdf.isEnabled = true

        if (response.isSuccessful && response.body()?.status == "success") {
            val sf2Response = response.body()!!
            val teacherName = activity.sessionManager.fullname ?: "Class Adviser"
            
            if (isSf1Selected) {
                DepEdFormsPdfGenerator.generateAndOpenSf1Pdf(activity, sf2Response, teacherName)
            } else {
                DepEdFormsPdfGenerator.generateAndOpenSf2Pdf(activity, sf2Response, teacherName)
            }
            
            sheetDialog.dismiss()
        } else {
            val err = response.body()?.message ?: "Failed to retrieve section data. Please check section name."
            Toast.makeText(activity, err, Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        depedLoadingBar.visibility = View.GONE
        btnGenerateDepedPdf.isEnabled = true
        Log.e("TeacherDashboard", "Error generating DepEd PDF", e)
        Toast.makeText(activity, "Connection error: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
    }
}
