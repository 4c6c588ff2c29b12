package com.example

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import com.example.models.AttendanceRecord
import com.example.models.Sf2Response
import com.example.utils.AttendancePdfGenerator
import com.example.utils.DepEdFormsPdfGenerator
import java.io.File
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

// The PDF stand-in (stubs/pdf) writes blank pages, so the tests read what reaches the PDF generators
// from these shadows (robolectric.properties installs them); each then runs the real generator.

/**
 * The PDF that a generator wrote under Documents and handed to the viewer, read back as a viewer
 * would through the chooser's ACTION_VIEW URI: its file name and page count.
 */
fun openedPdf(activity: Activity): Pair<String, Int> {
    val view = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    val uri = view.data!!
    assertEquals(listOf(Intent.ACTION_VIEW, "application/pdf", "com.example.fileprovider"), listOf(view.action, view.type, uri.authority))
    val pdf = activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
    assertEquals(File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), uri.lastPathSegment!!).readBytes().toList(), pdf.toList())
    val text = String(pdf, Charsets.US_ASCII)
    assertEquals("%PDF-", text.take(5))
    return uri.lastPathSegment!! to Regex("/Type /Page ").findAll(text).count()
}

/** What reached DepEdFormsPdfGenerator: data and signer, SF2 and SF1 alike (the file name tells the form). */
val generatedForms = mutableListOf<Pair<Sf2Response, String?>>()

/** Notes each call, then runs the real generator. */
@Implements(DepEdFormsPdfGenerator::class, isInAndroidSdk = false)
class ShadowDepEdFormsPdfGenerator {
    @Implementation
    fun generateAndOpenSf2Pdf(context: Context, sf2Data: Sf2Response, adviserName: String?) {
        generatedForms += sf2Data to adviserName
        reflector(Real::class.java, DepEdFormsPdfGenerator).generateAndOpenSf2Pdf(context, sf2Data, adviserName)
    }

    @Implementation
    fun generateAndOpenSf1Pdf(context: Context, sf2Data: Sf2Response, adviserName: String?) {
        generatedForms += sf2Data to adviserName
        reflector(Real::class.java, DepEdFormsPdfGenerator).generateAndOpenSf1Pdf(context, sf2Data, adviserName)
    }

    @ForType(DepEdFormsPdfGenerator::class)
    interface Real {
        @Direct fun generateAndOpenSf2Pdf(context: Context, sf2Data: Sf2Response, adviserName: String?)
        @Direct fun generateAndOpenSf1Pdf(context: Context, sf2Data: Sf2Response, adviserName: String?)
    }
}

/** What reached AttendancePdfGenerator: student, LRN, grade and section, school, rows, present, late, absent, rate. */
var attendancePdf: List<Any>? = null

@Implements(AttendancePdfGenerator::class, isInAndroidSdk = false)
class ShadowAttendancePdfGenerator {
    @Implementation
    fun generateAndOpenPdf(context: Context, studentName: String, lrn: String, gradeSection: String, schoolName: String,
        records: List<AttendanceRecord>, presentCount: Int, lateCount: Int, absentCount: Int, attendanceRate: String) {
        attendancePdf = listOf(studentName, lrn, gradeSection, schoolName, records.size, presentCount, lateCount, absentCount, attendanceRate)
        reflector(Real::class.java, AttendancePdfGenerator).generateAndOpenPdf(context, studentName, lrn, gradeSection,
            schoolName, records, presentCount, lateCount, absentCount, attendanceRate)
    }

    @ForType(AttendancePdfGenerator::class)
    interface Real {
        @Direct fun generateAndOpenPdf(context: Context, studentName: String, lrn: String, gradeSection: String, schoolName: String,
            records: List<AttendanceRecord>, presentCount: Int, lateCount: Int, absentCount: Int, attendanceRate: String)
    }
}
