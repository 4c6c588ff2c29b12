package com.example.models

import com.google.gson.annotations.SerializedName

// ─────────────────────────────────────────────────────────────────────────────
// Guard Dashboard Models
// ─────────────────────────────────────────────────────────────────────────────

data class GuardDashboardResponse(
    val status: String? = null,
    val message: String? = null,
    @SerializedName("date_today")
    val dateToday: String? = null,
    @SerializedName("gate_location")
    val gateLocation: String? = null,
    val telemetry: GuardTelemetry? = null,
    @SerializedName("recent_scans")
    val recentScans: List<GuardRecentScan>? = emptyList()
)
