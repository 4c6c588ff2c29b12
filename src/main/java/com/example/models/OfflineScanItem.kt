/*
 * Describes one scan stored offline, with date, time and student details.
 */
package com.example.models

import java.util.UUID

/**
 * Defaults give a random UUID id and the current epoch-millisecond timestamp; isSynced alone is
 * mutable.
 */
data class OfflineScanItem(
    val id: String = UUID.randomUUID().toString(),
    val lrn: String,
    val scanType: String,
    val timestamp: Long = System.currentTimeMillis(),
    val date: String,
    val time: String,
    val timeIn: String? = null,
    val timeOut: String? = null,
    val studentName: String? = null,
    val section: String? = null,
    val teacherName: String? = null,
    val schoolCode: String? = null,
    val remarks: String? = "Classroom Offline Scanner",
    var isSynced: Boolean = false
)
