package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so AuthRepositoryImpl decides what an incomplete reply means.
 */
data class LoginResponseDto(
    @SerializedName("estado") val estado: String? = null,
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("accessToken") val accessToken: String? = null,
    @SerializedName("refreshToken") val refreshToken: String? = null,
    @SerializedName("sessionId") @JsonAdapter(FlexibleLongAdapter::class) val sessionId: Long? = null,
    @SerializedName("usuario") val usuario: AuthUserDto? = null
)
