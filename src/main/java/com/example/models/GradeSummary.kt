/*
 * Gson target for the summary block of a grades reply, holding gwa, remarks, subject counts and
 * the term.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * Because gwa is typed Any, Gson yields a Double for a JSON number and a String for text.
 */
data class GradeSummary(
    val gwa: Any? = null,
    @SerializedName("general_remarks") val generalRemarks: String? = null,
    @SerializedName("evaluation_status") val evaluationStatus: String? = null,
    @SerializedName("total_subjects") val totalSubjects: Int = 0,
    @SerializedName("graded_subjects") val gradedSubjects: Int = 0,
    @SerializedName("school_year") val schoolYear: String? = null,
    val semester: String? = null
)
