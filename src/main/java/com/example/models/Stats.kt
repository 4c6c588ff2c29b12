/*
 * Holds four integer counts, each defaulting to zero, so a bare Stats() reports zero everywhere.
 */
package com.example.models

data class Stats(
    val total: Int = 0,
    val present: Int = 0,
    val late: Int = 0,
    val absent: Int = 0
)
