/*
 * Holds the reply to a push-token registration, both fields nullable.
 */
package com.example.models

data class RegisterPushTokenResponse(
    val status: String? = null,
    val message: String? = null
)
