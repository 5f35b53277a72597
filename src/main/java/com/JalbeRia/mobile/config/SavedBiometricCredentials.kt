/*
 * Plain value pair of a username and password, compared by both.
 */
package com.JalbeRia.mobile.config

data class SavedBiometricCredentials(
    val username: String,
    val password: String
)
