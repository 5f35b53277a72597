/*
 * Request body that pairs a session id with its refresh token.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequestDto(
    @SerializedName("sessionId")
    val sessionId: Long,

    @SerializedName("refreshToken")
    val refreshToken: String
)
