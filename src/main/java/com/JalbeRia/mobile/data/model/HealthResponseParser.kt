package com.JalbeRia.mobile.data.model

import com.google.gson.JsonElement

/**
 * Reads the health endpoints' free-form JSON. Like every other envelope, only an estado of
 * "ERROR" marks a 2xx reply as unhealthy.
 */
object HealthResponseParser {
    data class HealthParseResult(val isHealthy: Boolean, val summary: String)

    fun parse(isSuccessful: Boolean, httpCode: Int, body: JsonElement?): HealthParseResult {
        val obj = body?.takeIf { it.isJsonObject }?.asJsonObject
        val estado = obj?.get("estado")?.takeIf { it.isJsonPrimitive }?.asString?.trim()
        val mensaje = obj?.get("mensaje")?.takeIf { it.isJsonPrimitive }?.asString?.trim()
        return HealthParseResult(
            isHealthy = isSuccessful && !estado.equals("ERROR", ignoreCase = true),
            summary = mensaje?.takeIf { it.isNotEmpty() } ?: estado?.takeIf { it.isNotEmpty() } ?: "HTTP $httpCode"
        )
    }
}
