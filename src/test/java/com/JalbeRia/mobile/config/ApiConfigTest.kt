/*
 * Checks ApiConfig.validate in two ways. Each invalid input must give Invalid with its own Spanish
 * reason. Valid input must give Valid with the base URL normalized by environment.
 */
package com.JalbeRia.mobile.config

import com.JalbeRia.mobile.config.ApiConfig.ValidationResult.Invalid
import com.JalbeRia.mobile.config.ApiConfig.ValidationResult.Valid
import org.junit.Assert.assertEquals
import org.junit.Test

class ApiConfigTest {
    /**
     * The cast makes a case that unexpectedly validates fail with a ClassCastException instead of
     * an assertion message.
     */
    private fun reason(config: ApiConfig) = (config.validate() as Invalid).reason

    @Test
    fun validateRejectsEachRuleWithItsMessage() {
        assertEquals("La URL base del servidor no puede estar vacía.", reason(ApiConfig(baseUrl = "  ")))
        assertEquals(true, reason(ApiConfig(baseUrl = "http://100.x.x.x:8081")).startsWith("Sustituya la dirección ilustrativa"))
        assertEquals(true, reason(ApiConfig(baseUrl = "http://exa mple")).startsWith("Formato de URL inválido."))
        assertEquals(
            "El ambiente de Producción exige una URL segura con esquema https://.",
            reason(ApiConfig(baseUrl = "http://erp.example.com", environment = AppEnvironment.PRODUCTION))
        )
        // "h:1" is a minimal URL, so the timeout rules are the ones that fail. A connect time of 2
        // s and a read time of 121 s are expected to lie outside the allowed ranges.
        assertEquals(true, reason(ApiConfig(baseUrl = "h:1", connectTimeoutSeconds = 2)).startsWith("El tiempo de conexión"))
        assertEquals(true, reason(ApiConfig(baseUrl = "h:1", readTimeoutSeconds = 121)).startsWith("El tiempo de lectura"))
    }

    @Test
    fun validateNormalizesSchemeAndSlashPerEnvironment() {
        assertEquals(Valid("http://10.0.0.5:8081/"), ApiConfig(baseUrl = " 10.0.0.5:8081 ", readTimeoutSeconds = 120).validate())
        assertEquals(Valid("https://erp.example.com/"), ApiConfig(baseUrl = "erp.example.com", environment = AppEnvironment.PRODUCTION).validate())
    }
}
