/*
 * Checks NetworkErrorMapper.map. Configuration exceptions, timeouts and plain IOExceptions each
 * get their own text. HTTP errors use the backend's trimmed mensaje when present, else a per-code
 * default. mapHttpError covers codes that have no default.
 */
package com.JalbeRia.mobile.core

import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class NetworkErrorMapperTest {
    /**
     * Builds a Retrofit HttpException whose error body is the given text, as a failed call would
     * raise.
     */
    private fun http(code: Int, body: String) = HttpException(Response.error<Any>(code, body.toResponseBody()))

    @Test
    fun configurationAndSocketErrorsWinOverTheGenericIoBranch() {
        assertEquals(
            NetworkErrorMapper.MappedError("Sin URL", "URL base del servidor pendiente de configuración."),
            NetworkErrorMapper.map(UnconfiguredServerException("Sin URL"))
        )
        assertEquals(
            "Política de seguridad: tráfico HTTP bloqueado en modo Producción.",
            NetworkErrorMapper.map(ProductionHttpsRequiredException("https")).technicalDetail
        )
        // SocketTimeoutException is an IOException, yet it must get the timeout message instead of
        // the generic detail checked next.
        assertTrue(NetworkErrorMapper.map(SocketTimeoutException()).userMessage.startsWith("Tiempo de espera agotado"))
        assertEquals("IOException: x", NetworkErrorMapper.map(IOException("x")).technicalDetail)
        // ForbiddenRoleException carries no HTTP response but is still mapped to code 403.
        assertEquals(403, NetworkErrorMapper.map(ForbiddenRoleException("No")).httpCode)
    }

    @Test
    fun httpErrorsPreferTheBackendMessageElseThePerCodeDefault() {
        assertEquals(NetworkErrorMapper.MappedError("Clave repetida", "HTTP 409", 409), NetworkErrorMapper.map(http(409, """{"mensaje":" Clave repetida "}""")))
        // A body that is not JSON falls back to the 409 default. A blank mensaje on a 503 falls
        // back to a default that names the code.
        assertTrue(NetworkErrorMapper.map(http(409, "no json")).userMessage.contains("conflicto de idempotencia"))
        assertTrue(NetworkErrorMapper.map(http(503, """{"mensaje":""}""")).userMessage.contains("(HTTP 503)"))
        assertEquals("Respuesta inesperada del servidor (HTTP 418).", NetworkErrorMapper.mapHttpError(418).userMessage)
    }
}
