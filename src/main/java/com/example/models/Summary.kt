package com.example.models

import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Summary — summary attendance stats.
 * attendance_rate is parsed as Any? so that both a Number and a String are accepted.
 */
data class Summary(
    @SerializedName("today_status")      val todayStatus:  String? = null,
    @SerializedName("present")           val present:      Int = 0,
    @SerializedName("total_present")     val totalPresent: Int = 0,
    @SerializedName("late")              val late:         Int = 0,
    @SerializedName("total_late")        val totalLate:    Int = 0,
    @SerializedName("absent")            val absent:       Int = 0,
    @SerializedName("total_absent")      val totalAbsent:  Int = 0,
    @SerializedName("total_days")        val totalDays:    Int = 0,
    @SerializedName("total_school_days") val totalSchoolDays: Int = 0,
    @SerializedName("attendance_rate")   val attendanceRateRaw: Any? = null
) {
    /**
     * Either present or total_present may be filled, so any present of zero or below falls back to
     * total_present. For example, present 0 with total_present 18 gives 18, and both missing gives
     * 0.
     */
    val formattedPresent: Int get() = if (present > 0) present else totalPresent
    val formattedLate: Int    get() = if (late    > 0) late    else totalLate
    val formattedAbsent: Int  get() = if (absent  > 0) absent  else totalAbsent
    /**
     * Same rule: a total_days of zero or below falls back to total_school_days.
     */
    val formattedTotalDays: Int
        get() = if (totalDays > 0) totalDays else totalSchoolDays

    /**
     * Display string for the rate: a String is returned as is, a Number is
     * formatted like "94.5%", anything else gives "100%".
     */
    val formattedRateString: String
        get() = when (val r = attendanceRateRaw) {
            is String -> r
            is Number -> "%.1f%%".format(Locale.US, r.toDouble())
            else      -> "100%"
        }
}
