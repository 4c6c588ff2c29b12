/*
 * One subject's grade row as read by Gson, with four quarter marks, a final grade and remarks.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * Every mark is a nullable Double, so a missing or null quarter reads as null, not 0.0.
 */
data class GradeSubject(
    val id: Int? = null,
    @SerializedName("subject") val subject: String? = null,
    @SerializedName("subject_code") val subjectCode: String? = null,
    @SerializedName("subject_name") val subjectName: String? = null,
    val q1: Double? = null,
    val q2: Double? = null,
    val q3: Double? = null,
    val q4: Double? = null,
    @SerializedName("final_grade") val finalGrade: Double? = null,
    val remarks: String? = null
)
