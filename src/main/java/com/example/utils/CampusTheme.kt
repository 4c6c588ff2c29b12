/*
 * Immutable school branding: code, display name, and two colors as ints and hex strings.
 */
package com.example.utils

data class CampusTheme(
    val schoolCode: String,
    val schoolName: String,
    val primaryColor: Int,
    val accentColor: Int,
    val primaryHex: String,
    val accentHex: String
)
