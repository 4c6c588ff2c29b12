/*
 * Holds one user record parsed from JSON by Gson. It combines identity, class, adviser, shift,
 * account, guardian contact, photo and school fields in one flat type. Snake_case keys reach their
 * camelCase properties through @SerializedName, and the remaining properties match JSON keys by
 * name. Every field is nullable and defaults to null, so a payload carrying only some keys still
 * parses, and callers must null-check whatever they read.
 */
package com.example.models

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so an
 * instance can be built with absent keys left null.
 */
data class UserData(
    val id: Int?                      = null,
    val lrn: String?                  = null,
    val fullname: String?             = null,
    @SerializedName("first_name") val firstName: String?       = null,
    @SerializedName("last_name")  val lastName: String?        = null,
    val section: String?              = null,
    @SerializedName("grade_level")    val gradeLevel: String?  = null,
    @SerializedName("adviser_name")   val adviserName: String? = null,
    val shift: String?                = null,
    val username: String?             = null,
    val position: String?             = null,
    val name: String?                 = null,
    @SerializedName("guardian_name")  val guardianName: String? = null,
    @SerializedName("guardian_email") val guardianEmail: String? = null,
    @SerializedName("guardian_phone") val guardianPhone: String? = null,
    @SerializedName("photo_url")          val photoUrl: String?          = null,
    @SerializedName("profile_picture")    val profilePicture: String?  = null,
    @SerializedName("school_source")      val schoolSource: String?     = null,
    @SerializedName("school_code")        val schoolCode: String?       = null,
    @SerializedName("school_name")        val schoolName: String?       = null,
    @SerializedName("school_short")       val schoolShort: String?      = null
)
