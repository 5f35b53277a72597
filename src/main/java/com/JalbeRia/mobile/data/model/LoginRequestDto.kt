/*
 * Login request body, serialised with username and password keys.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.SerializedName

data class LoginRequestDto(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String
)
