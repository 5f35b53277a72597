/*
 * Converts failures from network calls into a MappedError holding a Spanish user-facing message, a
 * technical detail and, where known, an HTTP status code. map chooses a result by the exception's
 * type. HTTP errors take a longer path: map reads the response error body, passes it through
 * extractBackendMessage and then hands it to mapHttpError, so a message sent by the backend
 * replaces the default text.
 */
package com.JalbeRia.mobile.core

import com.JalbeRia.mobile.data.model.ApiErrorResponseDto
import com.google.gson.Gson
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import retrofit2.HttpException

/**
 * Adaptador central de errores de red, conectividad y contrato backend.
 * Traduce excepciones de Retrofit, OkHttp y las excepciones personalizadas de la capa de configuración
 * a mensajes en español claros, seguros y estandarizados para el usuario final.
 */
object NetworkErrorMapper {

    /**
     * One Gson instance is reused for every parse, because the mapper is a singleton object.
     */
    private val gson = Gson()

    /**
     * Returns the trimmed mensaje field of a JSON error body, or null when the body is null or
     * blank, cannot be parsed as ApiErrorResponseDto, lacks the field, or trims to empty; for
     * example a mensaje of two spaces yields null, so callers fall back to their default text.
     */
    fun extractBackendMessage(rawJson: String?): String? {
        if (rawJson.isNullOrBlank()) return null
        return runCatching {
            gson.fromJson(rawJson, ApiErrorResponseDto::class.java)?.mensaje?.trim()?.takeIf { it.isNotEmpty() }
        }.getOrNull()
    }

    /**
     * Result of a mapping; httpCode stays null for connectivity, configuration and uncategorised
     * failures, and is set for HTTP responses and for the role restriction case.
     */
    data class MappedError(
        val userMessage: String,
        val technicalDetail: String,
        val httpCode: Int? = null
    )

    fun map(throwable: Throwable): MappedError {
        /**
         * Branch order matters: the two configuration exceptions and the socket, DNS and TLS
         * exceptions are all IOException subclasses, so they must be tested before the generic
         * IOException branch, or they would get its generic message.
         */
        return when (throwable) {
            // 1. Errores de configuración del servidor
            is UnconfiguredServerException -> MappedError(
                userMessage = throwable.message ?: "Configure primero la URL del servidor en Configuración.",
                technicalDetail = "URL base del servidor pendiente de configuración."
            )
            is ProductionHttpsRequiredException -> MappedError(
                userMessage = throwable.message ?: "El ambiente de Producción exige una URL segura con HTTPS.",
                technicalDetail = "Política de seguridad: tráfico HTTP bloqueado en modo Producción."
            )

            // 2. Errores de rol/autorización
            is ForbiddenRoleException -> MappedError(
                userMessage = throwable.message ?: "No cuenta con permisos para acceder a este módulo.",
                technicalDetail = "Restricción de rol (HTTP 403 / RBAC)",
                httpCode = 403
            )

            // 3. Errores de Red (OkHttp / Sockets)
            is SocketTimeoutException -> MappedError(
                userMessage = "Tiempo de espera agotado al contactar el servidor MobileBackendNode. " +
                        "Verifique su conexión de red.",
                technicalDetail = "SocketTimeoutException: ${throwable.localizedMessage ?: "Timeout"}"
            )
            is ConnectException -> MappedError(
                userMessage = "No fue posible conectar con MobileBackendNode. " +
                        "Verifique su conexión de red y que el servidor esté disponible.",
                technicalDetail = "ConnectException: ${throwable.localizedMessage ?: "Connection refused/unreachable"}"
            )
            is UnknownHostException -> MappedError(
                userMessage = "No se pudo resolver la dirección del servidor. " +
                        "Verifique la URL configurada y su conexión de red.",
                technicalDetail = "UnknownHostException: ${throwable.localizedMessage ?: "Host no resuelto"}"
            )
            is SSLException -> MappedError(
                userMessage = "Error de validación de certificado seguro (HTTPS/TLS).",
                technicalDetail = "SSLException: ${throwable.localizedMessage ?: "Fallo TLS"}"
            )

            // 4. Errores HTTP (Retrofit HttpException)
            is HttpException -> {
                val code = throwable.code()
                // Reading the error body can throw; runCatching turns that into null, which leaves
                // the status-based default message in place.
                val rawErrorBody = runCatching {
                    throwable.response()?.errorBody()?.string()
                }.getOrNull()
                mapHttpError(code, extractBackendMessage(rawErrorBody))
            }

            // 5. Errores genéricos de la capa OkHttp o IO
            is IOException -> MappedError(
                userMessage = "Error de comunicación de red con MobileBackendNode. " +
                        "Revise su conexión e intente nuevamente.",
                technicalDetail = "${throwable::class.java.simpleName}: ${throwable.localizedMessage ?: "Error E/S"}"
            )

            // 6. Errores no categorizados
            else -> MappedError(
                userMessage = "Ocurrió un error inesperado al procesar la solicitud.",
                technicalDetail = "${throwable::class.java.simpleName}: ${throwable.localizedMessage ?: "Sin detalle"}"
            )
        }
    }

    fun mapHttpError(code: Int, backendMessage: String? = null): MappedError {
        // Every branch prefers the backend message and only falls back to its fixed text; for
        // example, 503 with no backend message gives the internal-server text ending in HTTP 503,
        // while 418 lands in the else branch as an unexpected response.
        val userMessage = when (code) {
            400 -> backendMessage ?: "Solicitud inválida enviada al servidor (HTTP 400)."
            401 -> backendMessage ?: "Credenciales inválidas o sesión expirada (HTTP 401)."
            403 -> backendMessage
                ?: "No cuenta con permisos o su cuenta no tiene autorización para esta operación (HTTP 403)."
            404 -> backendMessage ?: "El recurso solicitado no fue encontrado en el servidor (HTTP 404)."
            409 -> backendMessage
                ?: "La operación ya se encuentra en proceso o presenta un conflicto de idempotencia (HTTP 409)."
            429 -> backendMessage
                ?: "Se excedió el límite de solicitudes o intentos permitidos. Por favor, espere unos momentos antes de volver a intentar."
            in 500..599 -> backendMessage
                ?: "El servidor experimentó un problema interno temporal (HTTP $code). Por favor, intente nuevamente en unos momentos."
            else -> backendMessage ?: "Respuesta inesperada del servidor (HTTP $code)."
        }

        // technicalDetail carries only the status code, for example HTTP 409, and never the
        // backend message.
        return MappedError(
            userMessage = userMessage,
            technicalDetail = "HTTP $code",
            httpCode = code
        )
    }
}
