/*
 * Holds one attendance entry deserialized with Gson, mapping snake_case JSON keys onto camelCase
 * properties. Every field is a nullable String defaulting to null, so a key missing from the
 * payload leaves that field null. No dates or times are parsed here. A computed property picks a
 * single photo URL from the many photo fields a payload may carry.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * effectiveSnapshotUrl skips null, empty and whitespace-only values. For example, if scanPhotoIn
 * is " ", photoIn is null and timeInPhoto is "a.jpg", it returns "a.jpg". It returns null when all
 * eleven photo fields are null or blank. Because it is a body getter, it is recomputed on each
 * read and is excluded from equals, hashCode, toString and copy.
 */
data class AttendanceRecord(
    val date: String? = null,
    @SerializedName("time_in") val timeIn: String? = null,
    @SerializedName("time_out") val timeOut: String? = null,
    val status: String? = null,
    @SerializedName("today_status") val todayStatus: String? = null,
    @SerializedName("shift") val shift: String? = null,
    @SerializedName("shift_logged") val shiftLogged: String? = null,
    val remarks: String? = null,
    @SerializedName("guard") val guard: String? = null,
    @SerializedName("guard_on_duty") val guardOnDuty: String? = null,
    @SerializedName("scan_photo") val scanPhoto: String? = null,
    @SerializedName("scan_photo_in") val scanPhotoIn: String? = null,
    @SerializedName("scan_photo_out") val scanPhotoOut: String? = null,
    @SerializedName("photo_in") val photoIn: String? = null,
    @SerializedName("photo_out") val photoOut: String? = null,
    @SerializedName("time_in_photo") val timeInPhoto: String? = null,
    @SerializedName("time_out_photo") val timeOutPhoto: String? = null,
    @SerializedName("snapshot") val snapshot: String? = null,
    @SerializedName("snapshot_photo") val snapshotPhoto: String? = null,
    @SerializedName("gate_scan_photo") val gateScanPhoto: String? = null,
    @SerializedName("camera_photo") val cameraPhoto: String? = null,
    @SerializedName("excuse_status") val excuseStatus: String? = null,
    @SerializedName("excuse_reason") val excuseReason: String? = null
) {
    // First non-blank photo URL, time-in photos before time-out ones.
    val effectiveSnapshotUrl: String?
        get() = scanPhotoIn?.takeIf { it.isNotBlank() }
            ?: photoIn?.takeIf { it.isNotBlank() }
            ?: timeInPhoto?.takeIf { it.isNotBlank() }
            ?: scanPhoto?.takeIf { it.isNotBlank() }
            ?: snapshot?.takeIf { it.isNotBlank() }
            ?: snapshotPhoto?.takeIf { it.isNotBlank() }
            ?: gateScanPhoto?.takeIf { it.isNotBlank() }
            ?: cameraPhoto?.takeIf { it.isNotBlank() }
            ?: scanPhotoOut?.takeIf { it.isNotBlank() }
            ?: photoOut?.takeIf { it.isNotBlank() }
            ?: timeOutPhoto?.takeIf { it.isNotBlank() }
}
