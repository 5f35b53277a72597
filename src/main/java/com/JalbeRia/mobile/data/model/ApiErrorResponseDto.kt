package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.SerializedName

/**
 * Contrato de error del backend:
 * {
 *   "estado": "...",
 *   "mensaje": "..."
 * }
 */
data class ApiErrorResponseDto(
    @SerializedName("estado")
    val estado: String? = null,
    @SerializedName("mensaje")
    val mensaje: String? = null
)
