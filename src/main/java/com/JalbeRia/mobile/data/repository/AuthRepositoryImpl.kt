/*
 * Implements authentication over the API service, SessionManager, which holds and persists the
 * current session, and ApiConfigManager, which both methods await before sending requests. Login
 * validates input, calls the server and then checks the status field, tokens, session id and roles
 * before saving the session, and it returns every failure as a Result. Logout tries to notify the
 * server and always clears the local session afterwards.
 */
package com.JalbeRia.mobile.data.repository

import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.SessionManager
import com.JalbeRia.mobile.core.ForbiddenRoleException
import com.JalbeRia.mobile.data.model.LoginRequestDto
import com.JalbeRia.mobile.data.model.LogoutRequestDto
import com.JalbeRia.mobile.data.remote.JalbeRiaApiService
import com.JalbeRia.mobile.domain.model.AuthSession
import com.JalbeRia.mobile.domain.model.SessionState
import com.JalbeRia.mobile.domain.repository.AuthRepository
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import retrofit2.HttpException

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val apiService: JalbeRiaApiService,
    private val sessionManager: SessionManager,
    private val apiConfigManager: ApiConfigManager
) : AuthRepository {

    /**
     * Session state is delegated to SessionManager; this class keeps no state of its own.
     */
    override val sessionState: StateFlow<SessionState>
        get() = sessionManager.sessionState

    /**
     * Returns the state SessionManager reports once it has finished initializing.
     */
    override suspend fun awaitSessionRestored(): SessionState {
        return sessionManager.awaitInitialized()
    }

    override val currentSession: AuthSession? get() = sessionManager.currentSession

    override suspend fun login(username: String, password: String): Result<AuthSession> {
        return withContext(Dispatchers.IO) {
            // This wait sits outside the try, so an exception here propagates to the caller
            // instead of becoming Result.failure.
            apiConfigManager.awaitInitialized()
            try {
                // Only the username is trimmed; the password is sent as typed. A username of "  "
                // trims to empty and fails with IllegalArgumentException before any request is
                // sent.
                val normalizedUsername = username.trim()
                if (normalizedUsername.isEmpty() || password.isEmpty()) {
                    throw IllegalArgumentException("Ingrese su nombre de usuario y contraseña.")
                }

                val response = apiService.login(
                    LoginRequestDto(
                        username = normalizedUsername,
                        password = password
                    )
                )
                if (!response.isSuccessful) {
                    // HttpException keeps the response, so the failure result still carries the
                    // HTTP status code.
                    throw HttpException(response)
                }

                val body = response.body()
                    ?: throw IOException("El servidor devolvió una respuesta vacía al iniciar sesión.")
                // A missing estado counts as OK; only "ERROR", in any letter case, is rejected,
                // and the server's mensaje is used when it is not blank.
                val estado = body.estado?.trim() ?: "OK"
                if (estado.equals("ERROR", ignoreCase = true)) {
                    throw IOException(body.mensaje?.takeIf { it.isNotBlank() } ?: "No fue posible autenticar la sesión.")
                }

                val accessToken = body.accessToken?.trim().orEmpty()
                val refreshToken = body.refreshToken?.trim().orEmpty()
                val sessionId = body.sessionId
                val userDto = body.usuario

                // Every field is required, and a sessionId of 0 or below is rejected just like a
                // missing one.
                if (accessToken.isEmpty() || refreshToken.isEmpty() || sessionId == null || sessionId <= 0 || userDto == null) {
                    throw IOException("Respuesta de autenticación incompleta recibida desde el servidor.")
                }

                val user = userDto.toDomain()
                // A user without any valid role is refused before the session is saved, so nothing
                // is persisted for them.
                if (!user.hasAnyValidRole) {
                    throw ForbiddenRoleException("El usuario autenticado no tiene roles asignados para operar en la aplicación.")
                }

                val session = AuthSession(
                    accessToken = accessToken,
                    refreshToken = refreshToken,
                    sessionId = sessionId,
                    usuario = user
                )
                // The session is saved only after every check above has passed.
                sessionManager.saveSession(session)
                Result.success(session)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }

    override suspend fun logout(reasonMessage: String?) {
        withContext(Dispatchers.IO) {
            val session = sessionManager.currentSession
            // With no current session no server call is made and only the local clear runs.
            if (session != null) {
                // Server-side logout is best effort; the local session is cleared regardless.
                runCatching {
                    // This wait is inside runCatching, so a failure here is swallowed as well.
                    apiConfigManager.awaitInitialized()
                    apiService.logout(LogoutRequestDto(sessionId = session.sessionId))
                }
            }
            // Runs whether or not the server call succeeded; reasonMessage, which may be null, is
            // passed on to SessionManager.
            sessionManager.clearSession(reasonMessage)
        }
    }
}
