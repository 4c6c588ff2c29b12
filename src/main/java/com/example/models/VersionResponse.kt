/*
 * Carries the parsed reply of a version check.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * A missing latest_version_code falls back to 0 and missing strings to empty, but an explicit JSON
 * null still yields null.
 */
data class VersionResponse(
    val status: String? = null,
    @SerializedName("latest_version_code") val latestVersionCode: Int = 0,
    @SerializedName("latest_version_name") val latestVersionName: String? = "",
    @SerializedName("release_notes")       val releaseNotes: String? = "",
    @SerializedName("download_url")        val downloadUrl: String? = ""
)
