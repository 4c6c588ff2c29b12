/*
 * Gson model of a monthly attendance report: school info, section, grade, month, school days, male
 * and female student lists, and a two-level string-keyed map of Sf2AttendanceEntry values.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

data class Sf2Response(
    val status: String? = null,
    val message: String? = null,
    @SerializedName("school_info") val schoolInfo: Sf2SchoolInfo? = null,
    val section: String? = null,
    @SerializedName("grade_level") val gradeLevel: String? = null,
    val month: String? = null,
    @SerializedName("month_key") val monthKey: String? = null,
    @SerializedName("school_days") val schoolDays: List<String>? = emptyList(),
    @SerializedName("male_students") val maleStudents: List<Sf2Student>? = emptyList(),
    @SerializedName("female_students") val femaleStudents: List<Sf2Student>? = emptyList(),
    @SerializedName("attendance_matrix") val attendanceMatrix: Map<String, Map<String, Sf2AttendanceEntry>>? = emptyMap(),
    val totalMale: Int = 0,
    val totalFemale: Int = 0,
    val totalEnrolled: Int = 0
)
