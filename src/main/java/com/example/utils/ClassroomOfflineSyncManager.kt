/*
 * Keeps a JSON list of attendance scan rows under one SharedPreferences key and decides, for each
 * camera scan, whether to reject it, record it live through ApiService or queue it locally.
 * saveScan merges a new item into an existing row with the same lrn and date instead of adding a
 * second row. recordScan first checks the cached row for a section mismatch, a completed time-out
 * or an active cooldown. When the device is online it asks the server for live status if no row is
 * cached, posts the scan and caches the result as synced. Otherwise, or when the request fails, it
 * saves a pending row. syncPendingBatch later uploads every pending row in one request and marks
 * the matching rows as synced.
 */
package com.example.utils

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.example.api.ApiService
import com.example.models.ClassroomScanResponse
import com.example.models.ClassroomScanStudentInfo
import com.example.models.OfflineScanItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClassroomOfflineSyncManager(private val context: Context) {

    /**
     * Private mode, so the queue is readable only through this app's context.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    companion object {
        private const val PREF_NAME = "ClassroomScannerPrefs"
        private const val KEY_OFFLINE_SCANS = "offline_scans_queue"
        const val COOLDOWN_MINUTES = 1
        // One minute, or 60,000 ms; the Long literal makes the product a Long.
        const val COOLDOWN_MILLIS = COOLDOWN_MINUTES * 60 * 1000L
    }

    // Check network connection
    fun isOnline(): Boolean {
        // A missing or non-ConnectivityManager service counts as offline rather than throwing.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Both capabilities are required, so a network that claims internet access but has not
        // been validated by the system is treated as offline.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    @Synchronized
    fun getAllScans(): List<OfflineScanItem> {
        // A missing key means nothing has been queued yet.
        val json = prefs.getString(KEY_OFFLINE_SCANS, null) ?: return emptyList()
        val type = object : TypeToken<List<OfflineScanItem>>() {}.type
        return try {
            // Malformed JSON reads as an empty list, and the next write then replaces the stored
            // value with whatever list the caller builds.
            gson.fromJson(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    @Synchronized
    fun getPendingScans(): List<OfflineScanItem> {
        // Pending means not yet confirmed by the server; these are the rows syncPendingBatch
        // uploads.
        return getAllScans().filter { !it.isSynced }
    }

    @Synchronized
    fun getTodayScans(): List<OfflineScanItem> {
        // Uses the same yyyy-MM-dd pattern that recordScan stores in each item's date, so the
        // string comparison lines up.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        return getAllScans().filter { it.date == today }
    }

    @Synchronized
    fun saveScan(item: OfflineScanItem) {
        val currentList = getAllScans().toMutableList()
        // Rows are keyed by learner and day, so a second scan of the same learner on the same day
        // updates that row.
        val existingIndex = currentList.indexOfFirst { it.lrn == item.lrn && it.date == item.date }
        
        if (existingIndex >= 0) {
            val existing = currentList[existingIndex]
            // The first recorded time-in is kept and the newest time-out wins; e.g. existing
            // timeIn 07:30:00 and incoming 07:45:00 keeps 07:30:00, while a null incoming timeOut
            // keeps the old one.
            val mergedTimeIn = existing.timeIn ?: item.timeIn
            val mergedTimeOut = item.timeOut ?: existing.timeOut
            
            // The timestamp is reset on every merge, and the cooldown check in recordScan measures
            // from it. The row is synced only when both it and the newest item are, so a pending
            // row stays pending when a synced item is merged into it.
            currentList[existingIndex] = existing.copy(
                scanType = item.scanType,
                timestamp = System.currentTimeMillis(),
                time = item.time,
                timeIn = mergedTimeIn,
                timeOut = mergedTimeOut,
                remarks = item.remarks ?: existing.remarks,
                isSynced = existing.isSynced && item.isSynced
            )
        } else {
            // New rows go to the front, so the list stays ordered newest first.
            currentList.add(0, item)
        }
        val newJson = gson.toJson(currentList)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next getAllScans call already sees this list.
        prefs.edit().putString(KEY_OFFLINE_SCANS, newJson).apply()
    }

    @Synchronized
    fun markScansAsSynced(syncedIds: Set<String>) {
        val currentList = getAllScans().toMutableList()
        // Skips the write when none of the given ids is present.
        var changed = false
        for (i in currentList.indices) {
            if (syncedIds.contains(currentList[i].id)) {
                currentList[i] = currentList[i].copy(isSynced = true)
                changed = true
            }
        }
        if (changed) {
            val newJson = gson.toJson(currentList)
            prefs.edit().putString(KEY_OFFLINE_SCANS, newJson).apply()
        }
    }

    @Synchronized
    fun clearSyncedOldScans() {
        val currentList = getAllScans()
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // Removes only rows that are both synced and from another day; today's rows and every
        // unsynced row, of any date, are kept. E.g. a synced row from yesterday is dropped, an
        // unsynced one from yesterday stays.
        val filtered = currentList.filter { !(it.date != today && it.isSynced) }
        val newJson = gson.toJson(filtered)
        prefs.edit().putString(KEY_OFFLINE_SCANS, newJson).apply()
    }

    @Synchronized
    fun clearAllScans() {
        // Drops the whole queue, pending rows included.
        prefs.edit().remove(KEY_OFFLINE_SCANS).apply()
    }

    /**
     * Processes a camera scanned attendance record.
     * Returns a pair of ClassroomScanResponse (simulated or live) and a flag that is false
     * when the scan was stored offline or rejected for a section mismatch.
     */
    suspend fun recordScan(
        apiService: ApiService,
        lrn: String,
        scanType: String = "AUTO",
        teacherName: String,
        schoolSource: String?,
        remarks: String = "Classroom Offline Backup Scanner",
        teacherSection: String? = null,
        role: String = "teacher",
        gateLocation: String = "Gate 1 (Main Entrance)"
    ): Pair<ClassroomScanResponse, Boolean> {
        // Preferences access and network calls block, so the whole body runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            val timeStr = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())

            // Check local cache for recorded state
            val todayScans = getTodayScans()
            // The cached row for this learner today, if any, drives every local check below.
            val existing = todayScans.find { it.lrn == lrn && it.date == todayDate }

            // 1. Cross-verify local section with cached data first (prevent mismatch locally when offline/online)
            if (role == "teacher" && !teacherSection.isNullOrBlank() && existing != null) {
                val localSection = existing.section
                if (!localSection.isNullOrBlank()) {
                    // Keeps only letters and digits, lowercased; e.g. "Grade 7 - Rizal" becomes
                    // "grade7rizal", and teacher section "Rizal" becomes "rizal", which is
                    // contained in it and so matches.
                    val normalize = { s: String -> s.replace(Regex("[^a-zA-Z0-9]"), "").lowercase() }
                    val teacherSec = normalize(teacherSection)
                    val studentSec = normalize(localSection)
                    // An empty normalized section never counts as a match
                    val match = teacherSec.isNotEmpty() && studentSec.isNotEmpty() &&
                            (teacherSec == studentSec || teacherSec.contains(studentSec) || studentSec.contains(teacherSec))
                    // A mismatch returns false and saves nothing.
                    if (!match) {
                        val errMsg = "Section Mismatch: Learner belongs to another advisory class (${existing.section})."
                        return@withContext Pair(
                            ClassroomScanResponse(
                                status = "error",
                                code = "SECTION_MISMATCH",
                                message = errMsg,
                                date = todayDate,
                                student = ClassroomScanStudentInfo(
                                    fullname = existing.studentName ?: "Student ($lrn)",
                                    lrn = lrn,
                                    section = localSection
                                )
                            ),
                            false
                        )
                    }
                }
            }

            // 2. Compute scan type
            var actualScanType = if (scanType != "AUTO" && !scanType.isBlank()) {
                scanType
            } else {
                // A blank scanType is treated like AUTO; AUTO means time-in when there is no row
                // or no time-in yet, and time-out otherwise. An explicit type passes through
                // unchanged.
                if (existing == null || existing.timeIn.isNullOrBlank()) "TIME_IN" else "TIME_OUT"
            }

            // 3. Basic offline cooldown & checkout restrictions
            if (existing != null && !existing.timeOut.isNullOrBlank()) {
                // Converts the stored 24-hour time to a 12-hour display, e.g. "16:05:00" becomes
                // "04:05 PM"; if parsing fails the raw string is shown.
                val timeOutFormatted = try {
                    val sdf24 = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val parsedDate = sdf24.parse(existing.timeOut)
                    val sdf12 = SimpleDateFormat("hh:mm a", Locale.getDefault())
                    sdf12.format(parsedDate!!)
                } catch (e: Exception) {
                    existing.timeOut
                }
                // Any cached time-out ends the day for this learner, whatever scan type was
                // requested, and the flag returned is true.
                val errMsg = "Attendance completed today. Student already timed out at $timeOutFormatted."
                return@withContext Pair(
                    ClassroomScanResponse(
                        status = "error",
                        code = "ALREADY_TIMED_OUT",
                        message = errMsg,
                        timeRecorded = timeOutFormatted,
                        date = todayDate,
                        student = ClassroomScanStudentInfo(
                            fullname = existing.studentName ?: "Student ($lrn)",
                            lrn = lrn,
                            section = existing.section
                        )
                    ),
                    true
                )
            }

            // The cooldown is measured from the row's timestamp, which saveScan renews on each
            // merge, so it counts from the latest scan of this learner.
            if (existing != null && actualScanType == "TIME_OUT" && !existing.timeIn.isNullOrBlank()) {
                val nowMillis = System.currentTimeMillis()
                val diff = nowMillis - existing.timestamp
                // E.g. a row saved at 08:00:00 and a scan at 08:00:45 gives diff 45,000 ms and
                // (60,000 - 45,000) / 1000 = 15 seconds left; maxOf shows 1 when under a second
                // remains. A negative diff is outside the range and does not block.
                if (diff in 0 until COOLDOWN_MILLIS) {
                    val remainingSeconds = (COOLDOWN_MILLIS - diff) / 1000
                    val errMsg = "Scan Cooldown Active: Student timed in recently. Please wait ${maxOf(1L, remainingSeconds)} second(s) before timing out."
                    return@withContext Pair(
                        ClassroomScanResponse(
                            status = "error",
                            code = "COOLDOWN_ACTIVE",
                            message = errMsg,
                            date = todayDate,
                            student = ClassroomScanStudentInfo(
                                fullname = existing.studentName ?: "Student ($lrn)",
                                lrn = lrn,
                                section = existing.section
                            )
                        ),
                        true
                    )
                }
            }

            // When offline, control goes straight to the local save in step 4.
            if (isOnline()) {
                // Send live request to direct API endpoint first
                try {
                    // Check if student already checked-out, or what their live status is so we can calculate smart scan_type
                    if (existing == null) {
                        // Live status is fetched only when there is no cached row; with a cached
                        // row the local scan type stands.
                        val statusResponse = apiService.checkStudentLiveAttendance(lrn = lrn, schoolSource = schoolSource)
                        if (statusResponse.isSuccessful) {
                            val statusBody = statusResponse.body()
                            // If the status call fails or carries no attendance data, the scan
                            // type computed above is used unchanged.
                            if (statusBody?.status == "success" && statusBody.attendanceData != null) {
                                val checkedInTs = statusBody.attendanceData.timeIn
                                val checkedOutTs = statusBody.attendanceData.timeOut
                                
                                // "--:--" is the server's empty marker and is treated like a blank
                                // value.
                                if (!checkedOutTs.isNullOrBlank() && checkedOutTs != "--:--") {
                                    val errMsg = "Attendance completed today. Student already timed out at $checkedOutTs."
                                    return@withContext Pair(
                                        ClassroomScanResponse(
                                            status = "error",
                                            code = "ALREADY_TIMED_OUT",
                                            message = errMsg,
                                            timeRecorded = checkedOutTs,
                                            date = todayDate,
                                            student = ClassroomScanStudentInfo(
                                                fullname = statusBody.attendanceData.fullname ?: "Student ($lrn)",
                                                lrn = lrn,
                                                section = teacherSection
                                            )
                                        ),
                                        true
                                    )
                                } else if (checkedInTs.isNullOrBlank() || checkedInTs == "--:--") {
                                    // The server's state overrides the requested scan type,
                                    // including an explicit one.
                                    actualScanType = "TIME_IN"
                                } else {
                                    actualScanType = "TIME_OUT"
                                    // Double-check cooldown locally
                                    var parsedDate: Date? = null
                                    try {
                                        // The live time-in is parsed as a 12-hour "hh:mm a"
                                        // string; a parse failure leaves parsedDate null and skips
                                        // the cooldown check.
                                        val formatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
                                        parsedDate = formatter.parse(checkedInTs)
                                    } catch (e: Exception) {
                                    }
                                    if (parsedDate != null) {
                                        val now = Calendar.getInstance()
                                        val checkInCal = Calendar.getInstance()
                                        checkInCal.time = parsedDate
                                        // The parsed time carries the epoch date, so today's year,
                                        // month and day are copied in. E.g. "08:00 AM" checked at
                                        // 08:00:30 gives dt 30,000 ms and 30 seconds left; seconds
                                        // are not in the string, so the check has minute
                                        // resolution.
                                        checkInCal.set(Calendar.YEAR, now.get(Calendar.YEAR))
                                        checkInCal.set(Calendar.MONTH, now.get(Calendar.MONTH))
                                        checkInCal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH))
                                        val dt = now.timeInMillis - checkInCal.timeInMillis
                                        if (dt in 0 until COOLDOWN_MILLIS) {
                                            val remainingSeconds = (COOLDOWN_MILLIS - dt) / 1000
                                            val errMsg = "Scan Cooldown Active: Student timed in recently at $checkedInTs. Please wait ${maxOf(1L, remainingSeconds)} second(s) before timing out."
                                            return@withContext Pair(
                                                ClassroomScanResponse(
                                                    status = "error",
                                                    code = "COOLDOWN_ACTIVE",
                                                    message = errMsg,
                                                    date = todayDate,
                                                    student = ClassroomScanStudentInfo(
                                                        fullname = statusBody.attendanceData.fullname ?: "Student ($lrn)",
                                                        lrn = lrn,
                                                        section = teacherSection
                                                    )
                                                ),
                                                true
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Posts the scan with the final scan type; the teacher section and role go to
                    // the server as well.
                    val response = apiService.recordClassroomScan(
                        action = "record_classroom_scan",
                        lrn = lrn,
                        scanType = actualScanType,
                        date = todayDate,
                        time = timeStr,
                        teacherName = teacherName,
                        remarks = remarks,
                        teacherSection = teacherSection,
                        role = role,
                        gateLocation = gateLocation,
                        schoolSource = schoolSource
                    )

                    // A failed HTTP status or an empty body falls through to the offline save
                    // below, as does any exception.
                    if (response.isSuccessful && response.body() != null) {
                        val body = response.body()!!
                        // A body with another status is not cached but is still returned with a
                        // true flag.
                        if (body.status == "success") {
                            // Update cached scans with the result
                            val recordedScanType = body.scanType ?: actualScanType
                            
                            // The time-in falls back to the cached row's time when it has no
                            // timeIn; with no cached row, a time-out item has a null timeIn.
                            val item = OfflineScanItem(
                                id = UUID.randomUUID().toString(),
                                lrn = lrn,
                                scanType = recordedScanType,
                                timestamp = System.currentTimeMillis(),
                                date = todayDate,
                                time = timeStr,
                                timeIn = if (recordedScanType == "TIME_IN") timeStr else (existing?.timeIn ?: existing?.time),
                                timeOut = if (recordedScanType == "TIME_OUT") timeStr else existing?.timeOut,
                                studentName = body.student?.fullname ?: existing?.studentName,
                                section = body.student?.section ?: existing?.section,
                                teacherName = teacherName,
                                schoolCode = schoolSource,
                                remarks = remarks,
                                isSynced = true
                            )
                            // Stored as synced, so syncPendingBatch never resends it. It merges
                            // into today's row for this learner; a pending row stays pending and
                            // is still sent.
                            saveScan(item)
                        }
                        // Returns the server's own response, not a locally built one.
                        return@withContext Pair(body, true)
                    }
                } catch (e: Exception) {
                    // fallback to offline backup below
                }
            }

            // 4. Save as offline scan action locally in SharedPreferences
            val backupTimestamp = System.currentTimeMillis()
            // Same time-in and time-out rules as the live cache entry above.
            val backupTimeIn = if (actualScanType == "TIME_IN") timeStr else (existing?.timeIn ?: existing?.time)
            val backupTimeOut = if (actualScanType == "TIME_OUT") timeStr else existing?.timeOut

            // Without a cached row, the name and section are placeholders, and the section falls
            // back to the teacher's section.
            val offlineItem = OfflineScanItem(
                id = UUID.randomUUID().toString(),
                lrn = lrn,
                scanType = actualScanType,
                timestamp = backupTimestamp,
                date = todayDate,
                time = timeStr,
                timeIn = backupTimeIn,
                timeOut = backupTimeOut,
                studentName = existing?.studentName ?: "Student LRN: $lrn",
                section = existing?.section ?: teacherSection ?: "Classroom Queue",
                teacherName = teacherName,
                schoolCode = schoolSource,
                remarks = remarks,
                isSynced = false
            )
            // Because this item is unsynced, the merged row becomes pending even if the cached row
            // was synced, and the whole merged row is sent in the next batch.
            saveScan(offlineItem)

            val fallbackMessage = "Saved offline locally. Will sync when connection is restored."
            // The displayed time comes from a separate 12-hour format and is not stored.
            val displayTime = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date())
            // The false flag tells the caller the scan was only queued locally.
            return@withContext Pair(
                ClassroomScanResponse(
                    status = "offline",
                    message = fallbackMessage,
                    scanType = actualScanType,
                    timeRecorded = displayTime,
                    date = todayDate,
                    student = ClassroomScanStudentInfo(
                        fullname = existing?.studentName ?: "Student ($lrn)",
                        lrn = lrn,
                        section = existing?.section ?: teacherSection ?: "Offline Stored"
                    )
                ),
                false
            )
        }
    }

    /**
     * Returns the count of scans the server reports as synced; rows stay pending on any failure
     * and are retried on the next call.
     */
    suspend fun syncPendingBatch(
        apiService: ApiService,
        teacherName: String,
        schoolSource: String?
    ): Result<Int> {
        return withContext(Dispatchers.IO) {
            val pending = getPendingScans()
            // The empty check comes before the network check, so with nothing pending this
            // succeeds even when offline.
            if (pending.isEmpty()) return@withContext Result.success(0)

            if (!isOnline()) return@withContext Result.failure(Exception("Device is currently offline. Please check your internet or Wi-Fi."))

            try {
                // All pending rows go out as one JSON array in a single request.
                val jsonStr = gson.toJson(pending)
                val response = apiService.batchClassroomScans(
                    action = "batch_classroom_scans",
                    scansJson = jsonStr,
                    teacherName = teacherName,
                    schoolSource = schoolSource
                )

                if (response.isSuccessful && response.body()?.status == "success") {
                    // Every row that was sent is marked synced once the batch reports success,
                    // unless a scan merged into it while the request was in flight: saveScan keeps
                    // the row's id but renews its timestamp, so that row differs and stays pending.
                    synchronized(this@ClassroomOfflineSyncManager) {
                        // The nested lock is the same monitor that getAllScans and
                        // markScansAsSynced take, and JVM monitors are reentrant, so this does not
                        // deadlock. Membership in pending uses OfflineScanItem equality, so a row
                        // must match what was sent.
                        val syncedIds = getAllScans().filter { it in pending }.map { it.id }.toSet()
                        markScansAsSynced(syncedIds)
                    }
                    // Uses the server's count when given, otherwise the number of rows sent.
                    return@withContext Result.success(response.body()?.syncedCount ?: pending.size)
                } else {
                    // The server's message is preferred; no row is marked synced.
                    return@withContext Result.failure(Exception(response.body()?.message ?: "Failed to batch upload offline scans."))
                }
            } catch (e: Exception) {
                // Network or parsing exceptions become a failed Result instead of propagating, and
                // the queue is left untouched.
                return@withContext Result.failure(e)
            }
        }
    }
}
