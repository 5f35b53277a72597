/*
 * Response to a token refresh in which every field is optional and defaults to null, so callers
 * must check each one; sessionId is read through FlexibleLongAdapter.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class RefreshTokenResponseDto(
    @SerializedName("estado")
    val estado: String? = null,

    @SerializedName("mensaje")
    val mensaje: String? = null,

    @SerializedName("accessToken")
    val accessToken: String? = null,

    @SerializedName("refreshToken")
    val refreshToken: String? = null,

    @JsonAdapter(FlexibleLongAdapter::class)
    @SerializedName("sessionId")
    val sessionId: Long? = null
)
