package com.JalbeRia.mobile.config

import com.JalbeRia.mobile.core.ProductionHttpsRequiredException
import com.JalbeRia.mobile.core.UnconfiguredServerException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Retrofit is built once on [ApiConfig.RETROFIT_BOOTSTRAP_URL]; this moves each request to the
 * server configured now, so a settings change applies to the next call. Both exceptions are
 * IOExceptions, which OkHttp hands back to the caller instead of crashing its dispatcher.
 */
@Singleton
class DynamicApiInterceptor @Inject constructor(
    private val apiConfigManager: ApiConfigManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val config = apiConfigManager.getSnapshot()
        val baseUrl = ApiConfig.normalizeUrl(config.baseUrl, config.environment).toHttpUrlOrNull()
        if (config.isPlaceholderOrBlank() || baseUrl == null) {
            throw UnconfiguredServerException("Configure primero la URL del servidor en Configuración.")
        }
        if (config.environment.requiresHttps && !baseUrl.isHttps) {
            throw ProductionHttpsRequiredException("El ambiente de Producción exige una URL segura con esquema https://.")
        }

        val request = chain.request()
        // The path below the bootstrap root is appended to the base path, e.g. api/clientes on
        // https://host/app/ gives https://host/app/api/clientes. The query is kept.
        val relativePath = request.url.encodedPath.removePrefix(BOOTSTRAP_PATH)
        val targetUrl = baseUrl.newBuilder()
            .encodedPath(baseUrl.encodedPath + relativePath)
            .encodedQuery(request.url.encodedQuery)
            .build()

        // Stored values are not clamped on read, and OkHttp rejects a negative timeout.
        return chain
            .withConnectTimeout(config.connectTimeoutSeconds.coerceIn(ApiConfig.MIN_TIMEOUT_SECONDS, ApiConfig.MAX_TIMEOUT_SECONDS).toInt(), TimeUnit.SECONDS)
            .withReadTimeout(config.readTimeoutSeconds.coerceIn(ApiConfig.MIN_TIMEOUT_SECONDS, ApiConfig.MAX_TIMEOUT_SECONDS).toInt(), TimeUnit.SECONDS)
            .proceed(request.newBuilder().url(targetUrl).build())
    }

    private companion object {
        val BOOTSTRAP_PATH = ApiConfig.RETROFIT_BOOTSTRAP_URL.toHttpUrl().encodedPath
    }
}
