/*
 * Top-level Gson target for a grades reply, nesting one GradeSummary and a list of GradeSubject
 * rows.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

data class GradesResponse(
    val status: String? = null,
    val message: String? = null,
    @SerializedName("school_source") val schoolSource: String? = null,
    val summary: GradeSummary? = null,
    val grades: List<GradeSubject>? = emptyList()
)
