/*
 * Describes the company name and optional logo, as URL and raw bytes, with value equality that
 * treats logo byte arrays of equal content as equal.
 */
package com.JalbeRia.mobile.domain.model

data class CorporateIdentity(
    val nombreEmpresa: String = DEFAULT_COMPANY_NAME,
    val logoUrl: String? = null,
    val logoBitmapBytes: ByteArray? = null,
) {
    /**
     * True only when a non-blank URL and a non-empty byte array are both present, so a URL without
     * loaded bytes does not count.
     */
    val hasCustomLogo: Boolean
        get() = !logoUrl.isNullOrBlank() && logoBitmapBytes?.isNotEmpty() == true

    // Logo bytes are compared by content, not by array reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CorporateIdentity) return false
        if (nombreEmpresa != other.nombreEmpresa) return false
        if (logoUrl != other.logoUrl) return false
        if (logoBitmapBytes != null) {
            if (other.logoBitmapBytes == null) return false
            if (!logoBitmapBytes.contentEquals(other.logoBitmapBytes)) return false
        } else if (other.logoBitmapBytes != null) {
            return false
        }
        return true
    }

    /**
     * Uses contentHashCode so that instances equal under equals, which compares bytes by content,
     * also hash alike.
     */
    override fun hashCode(): Int {
        var result = nombreEmpresa.hashCode()
        result = result * 31 + (logoUrl?.hashCode() ?: 0)
        result = result * 31 + (logoBitmapBytes?.contentHashCode() ?: 0)
        return result
    }

    companion object {
        const val DEFAULT_COMPANY_NAME = "JalbeRia"
        const val DEFAULT_TAGLINE = "Profit en movimiento"
    }
}
