/*
 * Logout request body carrying only the numeric session id.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.SerializedName

data class LogoutRequestDto(
    @SerializedName("sessionId") val sessionId: Long
)
