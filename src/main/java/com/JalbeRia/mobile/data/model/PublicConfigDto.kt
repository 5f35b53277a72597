package com.JalbeRia.mobile.data.model

import com.JalbeRia.mobile.domain.model.CorporateIdentity
import com.google.gson.annotations.SerializedName

data class PublicConfigDto(
    @SerializedName("nombre_empresa")
    val nombreEmpresa: String? = null,

    @SerializedName("logo_url")
    val logoUrl: String? = null
) {
    /**
     * A null or whitespace-only company name falls back to "JalbeRia". A blank logo URL becomes
     * null. logoBytes is passed through as given.
     */
    fun toDomain(logoBytes: ByteArray? = null): CorporateIdentity {
        return CorporateIdentity(
            nombreEmpresa = nombreEmpresa
                ?.trim()
                ?.takeIf(String::isNotEmpty)
                ?: CorporateIdentity.DEFAULT_COMPANY_NAME,
            logoUrl = logoUrl
                ?.trim()
                ?.takeIf(String::isNotEmpty),
            logoBitmapBytes = logoBytes
        )
    }
}
