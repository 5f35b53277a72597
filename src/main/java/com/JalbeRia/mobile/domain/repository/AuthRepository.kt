/*
 * Declares session access: a SessionState StateFlow, a nullable current AuthSession, a suspending
 * restore wait, a Result-wrapped login, and a logout taking an optional reason message.
 */
package com.JalbeRia.mobile.domain.repository

import com.JalbeRia.mobile.domain.model.AuthSession
import com.JalbeRia.mobile.domain.model.SessionState
import kotlinx.coroutines.flow.StateFlow

interface AuthRepository {
    val sessionState: StateFlow<SessionState>
    val currentSession: AuthSession?

    suspend fun awaitSessionRestored(): SessionState

    suspend fun login(
        username: String,
        password: String,
    ): Result<AuthSession>

    suspend fun logout(reasonMessage: String? = null)
}
