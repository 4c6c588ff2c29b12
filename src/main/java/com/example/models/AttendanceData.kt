/*
 * Holds one attendance record that Gson fills from JSON, with @SerializedName mapping each
 * snake_case key onto a camelCase property. Properties without the annotation, such as date,
 * status, fullname, message and remarks, are matched by their own names. When the class is built
 * directly in Kotlin, every omitted string argument is null and isTimeOut is false. The record has
 * no methods of its own.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * No photo property is chosen here. The many photo, image and snapshot keys are parsed side by
 * side, so any code that needs one image must pick among them. The fullname, studentName and
 * guardianName values also stay separate.
 */
data class AttendanceData(
    val date: String? = null,
    @SerializedName("time_in") val timeIn: String? = null,
    @SerializedName("time_out") val timeOut: String? = null,
    val status: String? = null,
    val fullname: String? = null,
    @SerializedName("student_name") val studentName: String? = null,
    @SerializedName("guardian_name") val guardianName: String? = null,
    @SerializedName("photo_url") val photoUrl: String? = null,
    @SerializedName("profile_picture") val profilePicture: String? = null,

    // Alternative keys under which a scan photo may arrive
    @SerializedName("gate_scan_photo") val gateScanPhoto: String? = null,
    @SerializedName("scan_photo") val scanPhoto: String? = null,
    @SerializedName("camera_photo") val cameraPhoto: String? = null,
    @SerializedName("gate_photo") val gatePhoto: String? = null,
    @SerializedName("snapshot") val snapshot: String? = null,
    @SerializedName("snapshot_photo") val snapshotPhoto: String? = null,
    @SerializedName("camera_snapshot") val cameraSnapshot: String? = null,

    @SerializedName("gate_snapshot") val gateSnapshot: String? = null,
    @SerializedName("scan_photo_in") val scanPhotoIn: String? = null,
    @SerializedName("scan_photo_out") val scanPhotoOut: String? = null,
    @SerializedName("photo_in") val photoIn: String? = null,
    @SerializedName("photo_out") val photoOut: String? = null,
    @SerializedName("time_in_photo") val timeInPhoto: String? = null,
    @SerializedName("time_out_photo") val timeOutPhoto: String? = null,
    @SerializedName("image_in") val imageIn: String? = null,
    @SerializedName("image_out") val imageOut: String? = null,
    @SerializedName("snapshot_in") val snapshotIn: String? = null,
    @SerializedName("snapshot_out") val snapshotOut: String? = null,
    @SerializedName("time_in_snapshot") val timeInSnapshot: String? = null,
    @SerializedName("time_out_snapshot") val timeOutSnapshot: String? = null,

    @SerializedName("photo") val photo: String? = null,
    @SerializedName("image") val image: String? = null,
    val message: String? = null,
    @SerializedName("is_time_out") val isTimeOut: Boolean = false,
    val remarks: String? = null
)
