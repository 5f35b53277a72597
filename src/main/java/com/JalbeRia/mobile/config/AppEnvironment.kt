/*
 * Lists the two environments the app can target, each with display text and whether its base URL
 * must use HTTPS.
 */
package com.JalbeRia.mobile.config

/**
 * Defines the operating context of the application, enabling environment-specific constraints.
 */
enum class AppEnvironment(
    val displayName: String,
    val description: String,
    val requiresHttps: Boolean
) {
    DEVELOPMENT(
        displayName = "Desarrollo (Tailscale / Pruebas)",
        description = "Permite tráfico HTTP en red privada Tailscale (ej. http://100.x.x.x:8081/) y HTTPS.",
        requiresHttps = false
    ),
    PRODUCTION(
        displayName = "Producción (HTTPS Estricto)",
        description = "Exige exclusivamente dominio seguro HTTPS con certificado válido.",
        requiresHttps = true
    );

    companion object {
        /**
         * Matches ignoring case; null or an unknown name yields DEVELOPMENT, e.g. "production"
         * gives PRODUCTION and "staging" gives DEVELOPMENT.
         */
        fun fromName(name: String?): AppEnvironment {
            return entries.find { it.name.equals(name, ignoreCase = true) } ?: DEVELOPMENT
        }
    }
}
