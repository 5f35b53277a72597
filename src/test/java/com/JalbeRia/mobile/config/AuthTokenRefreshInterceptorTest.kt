/*
 * Runs an OkHttp client with AuthTokenRefreshInterceptor against a JDK HttpServer on loopback. The
 * data path answers 401 until it sees the new access token together with the retry marker header.
 * The refresh path returns whatever reply the case has set. Each call builds a fresh
 * SessionManager on an in-memory store with the prefix cipher and optionally saves the sample
 * session. It sends one request and returns the final status and the manager, so the case can
 * check what was stored or cleared.
 */
package com.JalbeRia.mobile.config

import com.JalbeRia.mobile.domain.model.SessionState
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * A tiny local server: /api/datos accepts only "Bearer new-access"; /api/auth/refresh answers
 * whatever the case sets.
 */
class AuthTokenRefreshInterceptorTest {
    /**
     * This is the status and body the refresh endpoint returns. An empty body is sent with no
     * content.
     */
    private var refreshReply = 200 to ""
    private var refreshCalls = 0
    /**
     * Port 0 lets the OS choose a free port, which is read back from server.address when building
     * the URL. A backlog of 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            val (code, body) = when {
                ex.requestURI.path == "/api/auth/refresh" -> refreshReply.also { refreshCalls++ }
                // Both the new token and the retry marker are required. A retry without the
                // marker, or any first attempt, still gets 401.
                ex.requestHeaders.getFirst("Authorization") == "Bearer new-access" &&
                    ex.requestHeaders.getFirst(AuthTokenRefreshInterceptor.HEADER_RETRY_MARKER) == "true" -> 200 to """{"estado":"OK"}"""
                else -> 401 to """{"estado":"ERROR","mensaje":"Token expirado"}"""
            }
            val bytes = body.toByteArray()
            // A length of -1 means no body. A length of 0 would switch the JDK server to chunked
            // encoding, so empty bodies use -1.
            ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    /** Sends one data request with a stored session (or none) and returns its status and the manager. */
    private fun call(reply: Pair<Int, String>, withSession: Boolean = true): Pair<Int, SessionManager> {
        refreshReply = reply
        // With autoInitialize = false nothing is restored on construction, so the manager holds a
        // session only if one is saved next.
        val sessions = SessionManager(InMemoryStore(), PrefixCrypto, Gson(), autoInitialize = false)
        if (withSession) runBlocking { sessions.saveSession(sampleSession()) }
        val client = OkHttpClient.Builder().addInterceptor(AuthTokenRefreshInterceptor(sessions, Gson())).build()
        val url = "http://127.0.0.1:${server.address.port}/api/datos"
        // use closes the response once its code has been read.
        val code = client.newCall(Request.Builder().url(url).build()).execute().use { it.code }
        return code to sessions
    }

    @Test
    fun refreshedTokensAreStoredAndTheRequestRetriedOnce() {
        val (code, sessions) = call(200 to """{"accessToken":"new-access","refreshToken":"new-refresh","sessionId":"8"}""")
        assertEquals(200, code)
        // Only the tokens and sessionId change, while the user and other fields stay. The
        // sessionId arrives as the string "8" and is stored as the number 8.
        assertEquals(sampleSession().copy(accessToken = "new-access", refreshToken = "new-refresh", sessionId = 8), sessions.currentSession)
    }

    @Test
    fun refusedRefreshEndsTheSessionWhileOtherFailuresKeepIt() {
        // A refresh answered with 401 clears the session, and the data request's 401 is passed
        // through.
        call(401 to "").let { (code, s) -> assertEquals(401, code); assertNull(s.currentSession) }
        // A 403 also ends the session, and the server's mensaje is carried into the
        // Unauthenticated state.
        call(403 to """{"mensaje":"Cuenta bloqueada"}""").let { (code, s) ->
            assertEquals(403, code)
            assertEquals("Cuenta bloqueada", (s.sessionState.value as SessionState.Unauthenticated).message)
        }
        // A 503 from refresh leaves the stored session untouched. A 200 without a refreshToken
        // does the same, and the client still receives the original 401.
        call(503 to "").let { (code, s) -> assertEquals(503, code); assertEquals(sampleSession(), s.currentSession) }
        call(200 to """{"accessToken":"new-access"}""").let { (code, s) -> assertEquals(401, code); assertEquals(sampleSession(), s.currentSession) }
    }

    @Test
    fun withoutSessionThe401ReturnsWithoutRefreshing() {
        // Without a session the refresh endpoint is expected never to be called, even though its
        // reply would succeed.
        assertEquals(401, call(200 to "{}", withSession = false).first)
        assertEquals(0, refreshCalls)
    }
}
