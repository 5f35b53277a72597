/*
 * Probes two backend health endpoints and turns each reply or failure into a HealthCheckResult
 * that carries a Spanish status label and a measured latency. Both methods follow the same path:
 * wait for ApiConfigManager, note a start time, call the API on the IO dispatcher, then hand the
 * success flag, HTTP code and body to HealthResponseParser. Any other throwable goes through
 * NetworkErrorMapper and yields an unavailable result, while cancellation propagates.
 */
package com.JalbeRia.mobile.data.repository

import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.core.NetworkErrorMapper
import com.JalbeRia.mobile.data.model.HealthResponseParser
import com.JalbeRia.mobile.data.remote.JalbeRiaApiService
import com.JalbeRia.mobile.domain.model.HealthCheckResult
import com.JalbeRia.mobile.domain.repository.SystemHealthRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.ranges.coerceAtLeast

/**
 * Repositorio de Salud del Sistema con registro de latencia manual.
 *
 * - Relanza CancellationException en lugar de convertirla en un resultado fallido.
 */
@Singleton
class SystemHealthRepositoryImpl @Inject constructor(
    private val apiService: JalbeRiaApiService,
    private val apiConfigManager: ApiConfigManager
) : SystemHealthRepository {

    /**
     * An HTTP error status is not thrown here. It goes to the parser, so availability rests
     * entirely on the parser's isHealthy.
     */
    override suspend fun checkBackendHealth(): HealthCheckResult = withContext(Dispatchers.IO) {
        // The wait comes before the clock starts, so configuration delay never inflates
        // responseTimeMs.
        apiConfigManager.awaitInitialized()
        val startTime = System.currentTimeMillis()
        try {
            val response = apiService.getBackendHealth()
            // Latency stops when the response arrives, before parsing. A reply measured at 0 ms is
            // reported as 1.
            val latencyMs = (System.currentTimeMillis() - startTime).coerceAtLeast(1L)
            // The body may be null, for example on error codes. The parser receives it as is,
            // together with the raw code.
            val parsedResult = HealthResponseParser.parse(response.isSuccessful, response.code(), response.body())
            HealthCheckResult(
                available = parsedResult.isHealthy,
                statusLabel = if (parsedResult.isHealthy) "Servidor disponible" else "Servidor no disponible",
                detailMessage = parsedResult.summary,
                responseTimeMs = latencyMs
            )
        } catch (e: CancellationException) {
            // Se relanza la cancelación para no ocultarla como fallo de salud
            throw e
        } catch (e: Throwable) {
            // Here latency covers the time until the exception, for instance the full wait before
            // a timeout.
            val latencyMs = (System.currentTimeMillis() - startTime).coerceAtLeast(1L)
            // The raw throwable is never exposed; only the mapped user message reaches the result.
            val mappedError = NetworkErrorMapper.map(e)
            HealthCheckResult(
                available = false,
                statusLabel = "Servidor no disponible",
                detailMessage = mappedError.userMessage,
                responseTimeMs = latencyMs
            )
        }
    }

    /**
     * Same flow as checkBackendHealth; only the endpoint and the labels differ.
     */
    override suspend fun checkSqlServerHealth(): HealthCheckResult = withContext(Dispatchers.IO) {
        apiConfigManager.awaitInitialized()
        val startTime = System.currentTimeMillis()
        try {
            val response = apiService.getSqlServerHealth()
            val latencyMs = (System.currentTimeMillis() - startTime).coerceAtLeast(1L)
            val parsedResult = HealthResponseParser.parse(response.isSuccessful, response.code(), response.body())
            HealthCheckResult(
                available = parsedResult.isHealthy,
                statusLabel = if (parsedResult.isHealthy) "SQL Server conectado" else "SQL Server no disponible",
                detailMessage = parsedResult.summary,
                responseTimeMs = latencyMs
            )
        } catch (e: CancellationException) {
            // This clause must stay before the Throwable one. Otherwise cancellation would be
            // caught and reported as an unavailable server.
            throw e
        } catch (e: Throwable) {
            val latencyMs = (System.currentTimeMillis() - startTime).coerceAtLeast(1L)
            val mappedError = NetworkErrorMapper.map(e)
            HealthCheckResult(
                available = false,
                statusLabel = "SQL Server no disponible",
                detailMessage = mappedError.userMessage,
                responseTimeMs = latencyMs
            )
        }
    }
}
