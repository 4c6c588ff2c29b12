/*
 * Defines fixed branding themes for known schools plus a fallback, and maps a free-form code or
 * source string to one of them. Matching lowercases the input and checks substrings in a fixed
 * order, so the first hit wins. An optional custom name then replaces the display name on a copy,
 * leaving the shared constants unchanged.
 */
package com.example.utils

import android.graphics.Color

object CampusThemeUtil {

    val TVNHS = CampusTheme(
        schoolCode = "tvnhs",
        schoolName = "Tropical Village National High School",
        primaryColor = Color.parseColor("#006837"), // Forest Green
        accentColor = Color.parseColor("#F58220"),  // Orange
        primaryHex = "#006837",
        accentHex = "#F58220"
    )

    val GFMINHS = CampusTheme(
        schoolCode = "gfminhs",
        schoolName = "Governor Ferrer Memorial Integrated NHS",
        primaryColor = Color.parseColor("#1E3A8A"), // Deep Blue
        accentColor = Color.parseColor("#3B82F6"),  // Light Blue
        primaryHex = "#1E3A8A",
        accentHex = "#3B82F6"
    )

    val GTMNHS = CampusTheme(
        schoolCode = "gtmnhs",
        schoolName = "General Tomas Mascardo National High School",
        primaryColor = Color.parseColor("#1E3A8A"), // Deep Blue
        accentColor = Color.parseColor("#2563EB"),  // Blue
        primaryHex = "#1E3A8A",
        accentHex = "#2563EB"
    )

    val TMCNHS = CampusTheme(
        schoolCode = "trece",
        schoolName = "Trece Martires City National High School",
        primaryColor = Color.parseColor("#006837"), // Forest Green
        accentColor = Color.parseColor("#F58220"),  // Orange
        primaryHex = "#006837",
        accentHex = "#F58220"
    )

    val PARKLANE_ES = CampusTheme(
        schoolCode = "parklane_es",
        schoolName = "Parklane Elementary School",
        primaryColor = Color.parseColor("#0284C7"), // Sky Blue
        accentColor = Color.parseColor("#38BDF8"),  // Light Sky Blue
        primaryHex = "#0284C7",
        accentHex = "#38BDF8"
    )

    val DEFAULT = CampusTheme(
        schoolCode = "campus",
        schoolName = "School Campus",
        primaryColor = Color.parseColor("#006837"), // Green
        accentColor = Color.parseColor("#10B981"),  // Emerald
        primaryHex = "#006837",
        accentHex = "#10B981"
    )

    fun getThemeForSchool(schoolCodeOrSource: String?, customSchoolName: String? = null): CampusTheme {
        // Null becomes an empty string, which matches no school and falls through to the default
        // branch.
        val rawCode = schoolCodeOrSource?.lowercase() ?: ""
        // Order matters because matching is by substring: "TMCNHS-Annex" lowercases to
        // "tmcnhs-annex", contains "tmcnhs", and returns TMCNHS, whose schoolCode is "trece".
        return when {
            rawCode.contains("parklane") -> PARKLANE_ES
            rawCode.contains("gfminhs") -> GFMINHS
            rawCode.contains("gtmnhs") -> GTMNHS
            rawCode.contains("trece") || rawCode.contains("tmcnhs") -> TMCNHS
            rawCode.contains("tvnhs") -> TVNHS
            else -> {
                // Unknown input keeps its lowercased text as the code, so "XYZ" gives code "xyz"
                // with the default colors, while blank input gives "campus".
                DEFAULT.copy(
                    schoolCode = if (rawCode.isBlank()) "campus" else rawCode
                )
            }
        }.let { theme ->
            if (!customSchoolName.isNullOrBlank()) {
                theme.copy(schoolName = customSchoolName.trim())
            } else {
                theme
            }
        }
    }
}
