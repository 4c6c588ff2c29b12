/*
 * Three theme strings, each with a default when none is supplied.
 */
package com.example.models

data class SchoolTheme(
    val primary: String? = "#006837",
    val accent: String? = "#f58220",
    val badge: String? = "bg-emerald-600"
)
