/*
 * Wraps the connected schools list with a status; count defaults to 0.
 */
package com.example.models

data class ConnectedSchoolsResponse(
    val status: String? = null,
    val count: Int = 0,
    val schools: List<SchoolConfig>? = emptyList()
)
