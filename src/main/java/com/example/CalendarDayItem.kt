/*
 * Holds one calendar cell's label, date, month flag and attendance record.
 */
package com.example

import com.example.models.AttendanceRecord

data class CalendarDayItem(
    val dayNumber: String,
    val dateStr: String?,
    val isCurrentMonth: Boolean = true,
    val record: AttendanceRecord? = null
)
