/*
 * Holds the network and display settings the app connects with and checks them before use.
 * validate() trims the base URL, rejects blank input and the placeholder address, normalizes it
 * through normalizeUrl, parses it with OkHttp, enforces HTTPS when the environment demands it, and
 * bounds both timeouts. The first failing check wins and yields an Invalid with a user-facing
 * message; otherwise Valid carries the normalized URL.
 */
package com.JalbeRia.mobile.config

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Network configuration DTO for JalbeRia API.
 */
data class ApiConfig(
    val baseUrl: String = DEFAULT_BASE_URL,
    val environment: AppEnvironment = AppEnvironment.DEVELOPMENT,
    val connectTimeoutSeconds: Long = DEFAULT_CONNECT_TIMEOUT_SECONDS,
    val readTimeoutSeconds: Long = DEFAULT_READ_TIMEOUT_SECONDS,
    val useDynamicColors: Boolean = true,
    val authToken: String? = null
) {
    /**
     * Validates and formats the [baseUrl] checking structural, syntax and environment rules.
     */
    fun validate(): ValidationResult {
        val trimmed = baseUrl.trim()
        if (trimmed.isEmpty()) {
            return ValidationResult.Invalid("La URL base del servidor no puede estar vacía.")
        }

        // Checked before parsing so the placeholder gets its own message.
        if (trimmed.contains("100.x.x.x", ignoreCase = true)) {
            return ValidationResult.Invalid(
                "Sustituya la dirección ilustrativa (100.x.x.x) por la IP real de Tailscale o URL de su servidor."
            )
        }

        val formattedUrl = normalizeUrl(trimmed, environment)
        val httpUrl = formattedUrl.toHttpUrlOrNull()
        if (httpUrl == null) {
            return ValidationResult.Invalid(
                "Formato de URL inválido. Ejemplo: http://203.0.113.10:8081/"
            )
        }

        if (environment.requiresHttps && !httpUrl.isHttps) {
            return ValidationResult.Invalid(
                "El ambiente de Producción exige una URL segura con esquema https://."
            )
        }

        // Since values are whole seconds, >= MAX + 1 is the same as > MAX, so the allowed range is
        // 3 to 120 inclusive: 120 passes, 121 fails.
        if (connectTimeoutSeconds < MIN_TIMEOUT_SECONDS || connectTimeoutSeconds >= MAX_TIMEOUT_SECONDS + 1) {
            return ValidationResult.Invalid(
                "El tiempo de conexión debe estar entre $MIN_TIMEOUT_SECONDS y $MAX_TIMEOUT_SECONDS segundos."
            )
        }

        if (readTimeoutSeconds < MIN_TIMEOUT_SECONDS || readTimeoutSeconds >= MAX_TIMEOUT_SECONDS + 1) {
            return ValidationResult.Invalid(
                "El tiempo de lectura debe estar entre $MIN_TIMEOUT_SECONDS y $MAX_TIMEOUT_SECONDS segundos."
            )
        }

        return ValidationResult.Valid(formattedUrl)
    }

    /**
     * Looser than validate(): only flags blank input or the placeholder, without normalizing or
     * parsing.
     */
    fun isPlaceholderOrBlank(): Boolean {
        return baseUrl.isBlank() || baseUrl.contains("100.x.x.x", ignoreCase = true)
    }

    sealed interface ValidationResult {
        data class Valid(val normalizedUrl: String) : ValidationResult
        data class Invalid(val reason: String) : ValidationResult
    }

    companion object {
        const val DEFAULT_PORT = 8081
        const val DEFAULT_BASE_URL = "http://203.0.113.10:8081/"
        const val DEFAULT_TEMPLATE_URL = "http://203.0.113.10:8081/"
        const val RETROFIT_BOOTSTRAP_URL = "http://localhost:8081/"
        const val LOCAL_BASE_URL = "http://192.168.0.52:8081/"
        const val DEFAULT_CONNECT_TIMEOUT_SECONDS = 10L
        const val DEFAULT_READ_TIMEOUT_SECONDS = 15L
        const val MIN_TIMEOUT_SECONDS = 3L
        const val MAX_TIMEOUT_SECONDS = 120L

        /**
         * Normalizes raw input, adding a missing scheme and a trailing slash.
         */
        fun normalizeUrl(rawInput: String, environment: AppEnvironment = AppEnvironment.DEVELOPMENT): String {
            var url = rawInput.trim()
            if (url.isEmpty()) return ""

            if (!url.startsWith("http://", ignoreCase = true) &&
                !url.startsWith("https://", ignoreCase = true)
            ) {
                val protocol = if (environment.requiresHttps) "https://" else "http://"
                url = protocol + url
            }

            if (!url.endsWith("/")) {
                url = "$url/"
            }
            return url
        }
    }
}
