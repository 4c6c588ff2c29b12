/*
 * Persists the signed-in user's profile, school, printer and alert settings as flat string and int
 * entries in one private SharedPreferences file. The lists of linked students and connected
 * schools are stored there as Gson JSON strings. After login, saveSession writes the profile; when
 * it is given linked students, it stores them and then copies the first one's details over the
 * flat fields through setActiveStudentIndex, so the flat getters then read the active student's
 * values. Each property reads its entry back with its own default, and logout empties the whole
 * file, which also makes isLoggedIn false.
 */
package com.example.utils

import android.content.Context
import android.content.SharedPreferences
import com.example.models.LinkedStudent
import com.example.models.SchoolConfig
import com.example.models.UserData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SessionManager(context: Context) {
    /**
     * Every edit below is committed with apply(), which updates the in-memory values at once and
     * writes to disk in the background, so a read right after a write already sees the new value.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * Used only for the linked-student and connected-school lists; its default reflection mapping
     * decides the JSON field names.
     */
    private val gson = Gson()

    companion object {
        private const val PREF_NAME = "AppPrefs"
        private const val KEY_ROLE = "role"
        private const val KEY_POSITION = "position"
        private const val KEY_ASSIGNED_SHIFT = "assigned_shift"
        private const val KEY_LRN = ""
        private const val KEY_FULLNAME = "fullname"
        private const val KEY_GRADE_SECTION = "grade_section"
        private const val KEY_GRADE_LEVEL = "grade_level"
        private const val KEY_SECTION = "section"
        private const val KEY_ADVISER_NAME = "adviser_name"
        private const val KEY_PROFILE_PICTURE = "profile_picture"
        private const val KEY_GUARDIAN_EMAIL = "guardian_email"
        private const val KEY_SCHOOL_SOURCE = "school_source"
        private const val KEY_SCHOOL_NAME = "school_name"
        private const val KEY_SCHOOL_CODE = "school_code"
        private const val KEY_USERNAME = "username"
        private const val KEY_LAST_ALERTED_TIME_IN = "last_alerted_time_in"
        private const val KEY_LAST_ALERTED_TIME_OUT = "last_alerted_time_out"
        private const val KEY_PRINTER_ADDRESS = "saved_printer_address"
        private const val KEY_PRINTER_NAME = "saved_printer_name"
        private const val KEY_PRINTER_PAPER_SIZE = "saved_printer_paper_size"
        private const val KEY_LINKED_STUDENTS = "linked_students"
        private const val KEY_ACTIVE_STUDENT_INDEX = "active_student_index"
        private const val KEY_CONNECTED_SCHOOLS = "connected_schools"
        private const val KEY_EXCUSE_RECIPIENT_TYPE = "excuse_recipient_type"
    }

    /**
     * Writes all profile fields through one editor and applies it before any linked-student work.
     * setActiveStudentIndex then opens its own editor, so the active student's grade, section,
     * name and similar values overwrite the ones written here. An explicit schoolSource argument
     * wins over userData's. A null value passed to putString removes that key. Keys this call
     * never touches keep whatever an earlier session stored.
     */
    fun saveSession(role: String, userData: UserData, schoolSource: String? = null, linkedStudents: List<LinkedStudent>? = null) {
        // Save common details
        val editor = prefs.edit()
        editor.putString(KEY_ROLE, role)
        editor.putString(KEY_SCHOOL_SOURCE, schoolSource ?: userData.schoolSource)
        editor.putString(KEY_GRADE_LEVEL, userData.gradeLevel)
        editor.putString(KEY_SECTION, userData.section)

        // Prefers a non-blank profilePicture and otherwise falls back to photoUrl, which may
        // itself be null. The replacements collapse a doubled upload segment, for example
        // ".../uploads/uploads/a.jpg" becomes ".../uploads/a.jpg".
        val rawPic = userData.profilePicture?.takeIf { it.isNotBlank() } ?: userData.photoUrl
        val rawPicClean = rawPic
            ?.replace("/uploads/uploads/", "/uploads/")
            ?.replace("/uploads//uploads/", "/uploads/")
        editor.putString(KEY_PROFILE_PICTURE, rawPicClean)
        editor.putString(KEY_GUARDIAN_EMAIL, userData.guardianEmail)
        editor.putString(KEY_SCHOOL_NAME, userData.schoolName)

        // The match is exact and case-sensitive, so any role other than "student" or "parent"
        // takes the staff branch.
        if (role == "student" || role == "parent") {
            editor.putString(KEY_LRN, userData.lrn)
            editor.putString(KEY_FULLNAME, userData.fullname)
            // Joins grade and section with " - " and then trims spaces and hyphens from both ends,
            // so a missing part leaves no dangling separator. Grade "7" with no section gives "7",
            // section "A" alone gives "A", and both missing give an empty string.
            editor.putString(KEY_GRADE_SECTION, "${userData.gradeLevel ?: ""} - ${userData.section ?: ""}".trim(' ', '-'))
            editor.putString(KEY_ADVISER_NAME, userData.adviserName)
            editor.putString(KEY_ASSIGNED_SHIFT, userData.shift)
        } else {
            editor.putString(KEY_USERNAME, userData.username)
            // For staff, name is preferred over fullname.
            editor.putString(KEY_FULLNAME, userData.name ?: userData.fullname)
            editor.putString(KEY_POSITION, userData.position)
            userData.section?.let { if (it.isNotEmpty()) editor.putString(KEY_SECTION, it) }
            userData.gradeLevel?.let { if (it.isNotEmpty()) editor.putString(KEY_GRADE_LEVEL, it) }
            val gradeSectionVal = "${userData.gradeLevel ?: ""} - ${userData.section ?: ""}".trim(' ', '-')
            // Unlike the student branch, an empty grade-section is not written here, so a staff
            // session keeps any previous value under that key.
            if (gradeSectionVal.isNotEmpty()) {
                editor.putString(KEY_GRADE_SECTION, gradeSectionVal)
            }
            editor.putString(KEY_ASSIGNED_SHIFT, userData.shift)
        }
        editor.apply()

        // A null or empty list leaves any previously stored linked students and active index
        // untouched. Because apply() updates memory at once, setActiveStudentIndex reads back the
        // list saved just before it.
        if (!linkedStudents.isNullOrEmpty()) {
            saveLinkedStudents(linkedStudents)
            setActiveStudentIndex(0)
        }
    }

    /**
     * Replaces the whole stored list with one JSON string; the active index and the flat profile
     * fields are left as they are.
     */
    fun saveLinkedStudents(students: List<LinkedStudent>) {
        val jsonStr = gson.toJson(students)
        prefs.edit().putString(KEY_LINKED_STUDENTS, jsonStr).apply()
    }

    /**
     * Returns an empty list when nothing is stored, when the JSON fails to parse, or when it
     * parses to null. The TypeToken keeps the element type, so Gson builds LinkedStudent objects
     * rather than generic maps.
     */
    fun getLinkedStudents(): List<LinkedStudent> {
        val jsonStr = prefs.getString(KEY_LINKED_STUDENTS, null) ?: return emptyList()
        val type = object : TypeToken<List<LinkedStudent>>() {}.type
        return try {
            gson.fromJson(jsonStr, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * An index outside the stored list, which includes any index when the list is empty, is
     * ignored without error. For a valid index, the index and the student's fields go into the
     * flat keys in one apply. Name, school source, school name and picture are written only when
     * present, so the previous values survive when a student lacks them. Grade, section, adviser
     * and shift are written even when null, which removes those keys.
     */
    fun setActiveStudentIndex(index: Int) {
        val list = getLinkedStudents()
        if (index in list.indices) {
            val student = list[index]
            val editor = prefs.edit()
            editor.putInt(KEY_ACTIVE_STUDENT_INDEX, index)
            if (!student.lrn.isNullOrEmpty()) editor.putString(KEY_LRN, student.lrn)
            if (!student.fullname.isNullOrEmpty()) editor.putString(KEY_FULLNAME, student.fullname)
            editor.putString(KEY_GRADE_LEVEL, student.gradeLevel)
            editor.putString(KEY_SECTION, student.section)
            editor.putString(KEY_GRADE_SECTION, "${student.gradeLevel ?: ""} - ${student.section ?: ""}".trim(' ', '-'))
            editor.putString(KEY_ADVISER_NAME, student.adviserName)
            editor.putString(KEY_ASSIGNED_SHIFT, student.shift)
            if (!student.schoolSource.isNullOrEmpty()) editor.putString(KEY_SCHOOL_SOURCE, student.schoolSource)
            if (!student.schoolName.isNullOrEmpty()) editor.putString(KEY_SCHOOL_NAME, student.schoolName)
            // Falls back to the student's school source; if both are null the key is removed, and
            // the schoolCode getter then falls back to the stored school source.
            editor.putString(KEY_SCHOOL_CODE, student.schoolCode ?: student.schoolSource)
            val pic = (student.profilePicture?.takeIf { it.isNotBlank() } ?: student.photoUrl)?.replace("/uploads/uploads/", "/uploads/")?.replace("/uploads//uploads/", "/uploads/")
            if (!pic.isNullOrBlank()) editor.putString(KEY_PROFILE_PICTURE, pic)
            editor.apply()
        }
    }

    /**
     * Defaults to 0 when never set, and is not checked against the current list size.
     */
    fun getActiveStudentIndex(): Int {
        return prefs.getInt(KEY_ACTIVE_STUDENT_INDEX, 0)
    }

    fun saveConnectedSchools(schools: List<SchoolConfig>) {
        val jsonStr = gson.toJson(schools)
        prefs.edit().putString(KEY_CONNECTED_SCHOOLS, jsonStr).apply()
    }

    /**
     * Follows the same rules as getLinkedStudents: a missing entry, unparsable JSON or a null
     * result all give an empty list.
     */
    fun getConnectedSchools(): List<SchoolConfig> {
        val jsonStr = prefs.getString(KEY_CONNECTED_SCHOOLS, null) ?: return emptyList()
        val type = object : TypeToken<List<SchoolConfig>>() {}.type
        return try {
            gson.fromJson(jsonStr, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    val role: String?
        get() = prefs.getString(KEY_ROLE, null)

    val lrn: String?
        get() = prefs.getString(KEY_LRN, null)

    /**
     * Most profile getters default to an empty string, while role, lrn and schoolSource default to
     * null; a key removed by a null write reads back as that default.
     */
    val fullname: String?
        get() = prefs.getString(KEY_FULLNAME, "")

    /**
     * Setting null stores an empty string rather than removing the key; gradeLevel and section do
     * the same.
     */
    var gradeSection: String?
        get() = prefs.getString(KEY_GRADE_SECTION, "")
        set(value) = prefs.edit().putString(KEY_GRADE_SECTION, value ?: "").apply()

    var gradeLevel: String?
        get() = prefs.getString(KEY_GRADE_LEVEL, "")
        set(value) = prefs.edit().putString(KEY_GRADE_LEVEL, value ?: "").apply()

    var section: String?
        get() = prefs.getString(KEY_SECTION, "")
        set(value) = prefs.edit().putString(KEY_SECTION, value ?: "").apply()

    val adviserName: String?
        get() = prefs.getString(KEY_ADVISER_NAME, "")

    val position: String?
        get() = prefs.getString(KEY_POSITION, "")

    val assignedShift: String?
        get() = prefs.getString(KEY_ASSIGNED_SHIFT, "")

    /**
     * Normalises on both read and write, so a doubled upload segment is collapsed whatever is
     * stored. Unlike gradeLevel's setter, a null url removes the key, which then reads back as an
     * empty string.
     */
    var profilePicture: String?
        get() = prefs.getString(KEY_PROFILE_PICTURE, "")
            ?.replace("/uploads/uploads/", "/uploads/")
            ?.replace("/uploads//uploads/", "/uploads/")
        set(url) = prefs.edit().putString(KEY_PROFILE_PICTURE, url?.replace("/uploads/uploads/", "/uploads/")?.replace("/uploads//uploads/", "/uploads/")).apply()

    val guardianEmail: String?
        get() = prefs.getString(KEY_GUARDIAN_EMAIL, "")

    val schoolSource: String?
        get() = prefs.getString(KEY_SCHOOL_SOURCE, null)

    val schoolName: String?
        get() = prefs.getString(KEY_SCHOOL_NAME, "")

    /**
     * Falls back to the stored school source, so it is null when neither key is stored.
     */
    val schoolCode: String?
        get() = prefs.getString(KEY_SCHOOL_CODE, schoolSource)

    val username: String?
        get() = prefs.getString(KEY_USERNAME, "")

    /**
     * Null until first set, and setting null removes the key; the time-out, printer address and
     * printer name properties behave the same way.
     */
    var lastAlertedTimeIn: String?
        get() = prefs.getString(KEY_LAST_ALERTED_TIME_IN, null)
        set(timeStr) = prefs.edit().putString(KEY_LAST_ALERTED_TIME_IN, timeStr).apply()

    var lastAlertedTimeOut: String?
        get() = prefs.getString(KEY_LAST_ALERTED_TIME_OUT, null)
        set(timeStr) = prefs.edit().putString(KEY_LAST_ALERTED_TIME_OUT, timeStr).apply()

    var savedPrinterAddress: String?
        get() = prefs.getString(KEY_PRINTER_ADDRESS, null)
        set(address) = prefs.edit().putString(KEY_PRINTER_ADDRESS, address).apply()

    var savedPrinterName: String?
        get() = prefs.getString(KEY_PRINTER_NAME, null)
        set(name) = prefs.edit().putString(KEY_PRINTER_NAME, name).apply()

    /**
     * Never null, because a missing key reads as an empty string.
     */
    var printerPaperSize: String
        get() = prefs.getString(KEY_PRINTER_PAPER_SIZE, "") ?: ""
        set(size) = prefs.edit().putString(KEY_PRINTER_PAPER_SIZE, size).apply()

    /** Who receives excuse notes and contact requests ("advisers", "registrar", "both", ...); null until set. */
    val excuseRecipientType: String?
        get() = prefs.getString(KEY_EXCUSE_RECIPIENT_TYPE, null)

    /**
     * Only saveSession writes the role key, so this is true from the first saveSession until
     * logout.
     */
    val isLoggedIn: Boolean
        get() = prefs.contains(KEY_ROLE)

    /**
     * Clears every key in the file, including printer settings, alert times and connected schools,
     * not just the user profile.
     */
    fun logout() {
        prefs.edit().clear().apply()
    }
}
