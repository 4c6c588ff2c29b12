package com.example.models

import com.google.gson.annotations.SerializedName

/** Admin dashboard response */
data class AdminDashboardResponse(
    val status: String? = null,
    val message: String? = null,
    val students: Stats? = null,
    val staff: Stats? = null,
    val visitors: VisitorStats? = null,
    @SerializedName("recent_staff_logs") val recentStaffLogs: List<StaffLog>? = emptyList(),
    @SerializedName("assigned_section") val assignedSection: String? = null,
    val section: String? = null,
    val sections: List<String>? = emptyList(),
    @SerializedName("grade_level") val gradeLevel: String? = null
)
