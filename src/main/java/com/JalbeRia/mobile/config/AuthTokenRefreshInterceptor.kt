/*
 * Attaches a bearer access token to outgoing OkHttp requests and, when a protected call comes back
 * 401, renews the session once and replays the call. The refresh goes through its own client, with
 * each 401 handled while holding a shared coroutine mutex. The outcome depends on whether another
 * caller already rotated the token, and on whether the refresh succeeds, is rejected with 401 or
 * 403, or fails on the server. New tokens are written to SessionManager before the retry, so later
 * requests pick them up in step 1.
 */
package com.JalbeRia.mobile.config

import com.JalbeRia.mobile.data.model.ApiErrorResponseDto
import com.JalbeRia.mobile.data.model.RefreshTokenRequestDto
import com.JalbeRia.mobile.data.model.RefreshTokenResponseDto
import com.google.gson.Gson
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

@Singleton
class AuthTokenRefreshInterceptor @Inject constructor(
    private val sessionManager: SessionManager,
    private val gson: Gson,
) : Interceptor {

    /**
     * Serializes refreshes across concurrent 401s; a caller that waited here sees the token
     * rotated by the previous holder and reuses it instead of refreshing again.
     */
    private val refreshMutex = Mutex()

    /**
     * A separate client built without interceptors, so the refresh call never passes back through
     * this interceptor; with retryOnConnectionFailure off, a connection failure is attempted only
     * once.
     */
    private val refreshHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val incomingRequest = chain.request()

        // ── PASO 1: Inyectar Authorization header ────────────────────────────
        val path = incomingRequest.url.encodedPath.lowercase()
        // Matching is by suffix of the lowercased path, so "/v1/API/Auth/Login" also counts as
        // public.
        val isPublicAuthEndpoint =
            path.endsWith("/api/auth/login") ||
            path.endsWith("/api/auth/refresh") ||
            path.endsWith("/api/configuracion/publica")

        // Public endpoints always go out without Authorization; a header the caller set on any
        // other request is kept untouched.
        val requestToProceed: Request = if (isPublicAuthEndpoint) {
            incomingRequest.newBuilder().removeHeader("Authorization").build()
        } else if (incomingRequest.header("Authorization").isNullOrBlank()) {
            // A null or blank stored token sends the request without Authorization rather than
            // with "Bearer ".
            val activeToken = sessionManager.accessToken?.takeIf { it.isNotBlank() }
            if (activeToken == null) incomingRequest
            else incomingRequest.newBuilder()
                .header("Authorization", "Bearer $activeToken")
                .build()
        } else {
            incomingRequest
        }

        // ── PASO 2: Ejecutar la petición original ────────────────────────────
        val response = chain.proceed(requestToProceed)

        // ── PASO 3: Detectar 401 → disparar renovación ───────────────────────
        if (response.code != 401) return response

        // A 401 from logout is returned as is, because refreshing in order to log out would be
        // pointless.
        if (isPublicAuthEndpoint || path.endsWith("/api/auth/logout")) return response

        // The marker is set only on replays, so a replay that fails with 401 again is returned
        // without a second refresh, which prevents a loop.
        if (requestToProceed.header(HEADER_RETRY_MARKER) == "true") return response

        // For example, "Bearer abc" yields "abc", while a request sent with no header yields null
        // and skips the reuse shortcut below.
        val failedToken = requestToProceed.header("Authorization")
            ?.removePrefix("Bearer ")
            ?.trim()

        // ── PASO 4: Mutex + refresh ───────────────────────────────────────────
        return runBlocking {
            refreshMutex.withLock {
                // Without a stored session there is nothing to refresh, so the caller gets the
                // original 401.
                val activeSession = sessionManager.currentSession ?: return@withLock response
                val currentAccessToken = activeSession.accessToken

                // For example, the request failed with "A" but the session now holds "B": another
                // caller refreshed while this one waited, so the request is replayed with "B".
                if (!failedToken.isNullOrBlank()
                    && currentAccessToken.isNotBlank()
                    && currentAccessToken != failedToken
                ) {
                    // Closes the 401 before proceeding again so its body and connection are
                    // released.
                    response.close()
                    val retriedWithExistingNewToken = requestToProceed.newBuilder()
                        .header("Authorization", "Bearer $currentAccessToken")
                        .header(HEADER_RETRY_MARKER, "true")
                        .build()
                    return@withLock chain.proceed(retriedWithExistingNewToken)
                }

                val refreshPayloadJson = gson.toJson(
                    RefreshTokenRequestDto(
                        activeSession.sessionId,
                        activeSession.refreshToken,
                    )
                )

                val refreshUrl = requestToProceed.url.newBuilder()
                    .encodedPath("/api/auth/refresh")
                    .query(null)
                    .build()

                val refreshRequest = Request.Builder()
                    .url(refreshUrl)
                    .post(refreshPayloadJson.toRequestBody(JSON_MEDIA_TYPE))
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .build()

                // A network failure during refresh closes the 401 and propagates the IOException
                // to the caller; the session is left unchanged.
                val refreshResponse = try {
                    refreshHttpClient.newCall(refreshRequest).execute()
                } catch (networkError: IOException) {
                    response.close()
                    throw networkError
                }

                refreshResponse.use { refRes ->
                    val refCode = refRes.code
                    // Reads the body once into a string so it can be both parsed and re-wrapped;
                    // any read failure yields "".
                    val refBodyStr = runCatching { refRes.body?.string() ?: "" }.getOrDefault("")

                    when {
                        refRes.isSuccessful -> {
                            val parsed = runCatching {
                                gson.fromJson(refBodyStr, RefreshTokenResponseDto::class.java)
                            }.getOrNull()

                            val newAccess  = parsed?.accessToken?.trim()
                            val newRefresh = parsed?.refreshToken?.trim()
                            val newSessionId = parsed?.sessionId
                            // A successful status with an unusable payload keeps the original 401
                            // and does not touch the stored session.
                            if (newAccess.isNullOrEmpty() || newRefresh.isNullOrEmpty() ||
                                newSessionId == null || newSessionId <= 0
                            ) return@withLock response

                            sessionManager.updateTokensAndSessionId(
                                newAccess, newRefresh, newSessionId
                            )

                            response.close()
                            val retriedRequest = requestToProceed.newBuilder()
                                .header("Authorization", "Bearer $newAccess")
                                .header(HEADER_RETRY_MARKER, "true")
                                .build()
                            chain.proceed(retriedRequest)
                        }

                        // Rejected refresh tokens end the session with the server's message, or a
                        // local fallback. A 403 surfaces the refresh response so its message
                        // reaches the caller; a 401 returns the original 401.
                        refCode == 401 || refCode == 403 -> {
                            val defaultMessage = if (refCode == 403)
                                "Su cuenta se encuentra desactivada, bloqueada o sin roles asignados."
                            else
                                "Su sesión ha expirado o fue revocada. Por favor, inicie sesión nuevamente."

                            val backendMsg = parseBackendErrorMessage(refBodyStr) ?: defaultMessage
                            sessionManager.clearSession(backendMsg)

                            if (refCode == 403) {
                                response.close()
                                // The body was already consumed above, so it is rebuilt from the
                                // string, and the request is set to the caller's request.
                                refRes.newBuilder()
                                    .request(requestToProceed)
                                    .body(refBodyStr.toByteArray(Charsets.UTF_8)
                                        .toResponseBody(JSON_MEDIA_TYPE))
                                    .build()
                            } else response
                        }

                        // Server errors on refresh are passed through with the refresh body
                        refCode >= 500 -> {
                            // Also rebuilds the body from the already-read string; the session is
                            // kept, since a server error does not prove the tokens are invalid.
                            response.close()
                            refRes.newBuilder()
                                .request(requestToProceed)
                                .body(refBodyStr.toByteArray(Charsets.UTF_8)
                                    .toResponseBody(JSON_MEDIA_TYPE))
                                .build()
                        }

                        else -> response
                    }
                }
            }
        }
    }

    /**
     * Returns the trimmed "mensaje" field, or null for blank input, malformed JSON, or a missing
     * or empty message.
     */
    private fun parseBackendErrorMessage(rawJson: String): String? {
        if (rawJson.isBlank()) return null
        return runCatching {
            gson.fromJson(rawJson, ApiErrorResponseDto::class.java)
                ?.mensaje?.trim().takeIf { !it.isNullOrEmpty() }
        }.getOrNull()
    }

    companion object {
        /**
         * Sent on replayed requests with the value "true"; it is also how step 3 recognises an
         * attempt that has already been retried.
         */
        const val HEADER_RETRY_MARKER = "X-Retry-After-Refresh"
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}
