/*
 * Keeps the signed-in session in four encrypted entries of a key-value store and mirrors it in
 * memory, in a state flow and, through an optional callback, to whoever needs the access token.
 * Every read or write of the store runs inside restoreSession, saveSession,
 * updateTokensAndSessionId or clearSession, all behind one mutex. Each of these ends the same way:
 * it sets currentSession, calls the callback, sets initialized and publishes the new state. Values
 * are encrypted one by one with the crypto provider before writing and decrypted after reading.
 * With autoInitialize, construction starts a background restore, so the state leaves Initializing
 * without a caller asking.
 */
package com.JalbeRia.mobile.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.JalbeRia.mobile.data.model.AuthUserDto
import com.JalbeRia.mobile.domain.model.AuthSession
import com.JalbeRia.mobile.domain.model.SessionState
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Instancia única del DataStore de preferencias de la sesión segura
internal val Context.secureSessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "jalberia_secure_session_store")

@Singleton
class SessionManager internal constructor(
    private val store: EncryptedKeyValueStore,
    private val cryptoProvider: SessionCryptoProvider,
    private val gson: Gson,
    private val onTokenChanged: ((String?) -> Unit)? = null,
    autoInitialize: Boolean = true
) {
    // Production wiring: a DataStore-backed store, the keystore provider, and a callback that
    // forwards every token change, including null on logout, to the API configuration.
    @Inject
    constructor(
        @ApplicationContext context: Context,
        cryptoManager: KeystoreCryptoManager,
        gson: Gson,
        apiConfigManager: ApiConfigManager
    ) : this(
        store = DataStoreEncryptedKeyValueStore(context.secureSessionDataStore),
        cryptoProvider = cryptoManager,
        gson = gson,
        onTokenChanged = { token ->
            apiConfigManager.setRuntimeAuthToken(token)
        },
        autoInitialize = true
    )

    // SupervisorJob keeps one failed launch from cancelling the scope; IO suits the store and
    // keystore calls.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // Serializes every store access, so a background restore and a save cannot interleave their
    // reads and writes.
    private val storageMutex = Mutex()

    // Stays Initializing until the first restore or write publishes a result.
    private val _sessionState = MutableStateFlow<SessionState>(SessionState.Initializing)
    val sessionState: StateFlow<SessionState> = _sessionState.asStateFlow()

    // Volatile because it is read outside the mutex, for example by the accessToken getter.
    @Volatile
    var currentSession: AuthSession? = null
        private set

    @Volatile
    private var initialized = false

    init {
        if (autoInitialize) {
            // Failures are already turned into Unauthenticated inside restoreSession, so
            // runCatching here mainly absorbs cancellation.
            scope.launch {
                runCatching {
                    restoreSession()
                }
            }
        }
    }

    val accessToken: String?
        get() = currentSession?.accessToken

    suspend fun awaitInitialized(): SessionState {
        // Fast path once any operation has finished. A caller arriving earlier runs its own
        // restore, which waits behind the mutex for the background one.
        if (initialized && _sessionState.value !is SessionState.Initializing) {
            return _sessionState.value
        }

        return restoreSession()
    }

    suspend fun restoreSession(): SessionState = storageMutex.withLock {
        try {
            val encryptedBlobs = store.readAll()
            val encAccess = encryptedBlobs[KEY_ENC_ACCESS_TOKEN]
            val encRefresh = encryptedBlobs[KEY_ENC_REFRESH_TOKEN]
            val encSessionId = encryptedBlobs[KEY_ENC_SESSION_ID]
            val encUserJson = encryptedBlobs[KEY_ENC_USER_JSON]

            // If any of the four entries is absent or blank, the result is logged out, but the
            // store is left as it is, unlike the invalid-content branch below.
            if (encAccess.isNullOrBlank() || encRefresh.isNullOrBlank() || encSessionId.isNullOrBlank() || encUserJson.isNullOrBlank()) {
                currentSession = null
                onTokenChanged?.invoke(null)
                initialized = true
                return SessionState.Unauthenticated().also {
                    _sessionState.value = it
                }
            }

            // Tokens are trimmed and the id parsed after trimming: "42" gives 42, while "abc"
            // gives null and is rejected below, as is "0".
            val accessToken = cryptoProvider.decrypt(encAccess).trim()
            val refreshToken = cryptoProvider.decrypt(encRefresh).trim()
            val sessionId = cryptoProvider.decrypt(encSessionId).trim().toLongOrNull()
            val userJson = cryptoProvider.decrypt(encUserJson)
            // The safe call covers Gson returning null; any parse exception falls into the generic
            // catch.
            val userDto = gson.fromJson(userJson, AuthUserDto::class.java)
            val user = userDto?.toDomain()

            // Decryptable but unusable content is wiped, so the next restore takes the
            // missing-entry path.
            if (accessToken.isEmpty() || refreshToken.isEmpty() || sessionId == null || sessionId <= 0L || user == null || user.username.isBlank()) {
                store.clear()
                currentSession = null
                onTokenChanged?.invoke(null)
                initialized = true
                return SessionState.Unauthenticated().also {
                    _sessionState.value = it
                }
            }

            val restoredSession = AuthSession(
                accessToken = accessToken,
                refreshToken = refreshToken,
                sessionId = sessionId,
                usuario = user
            )

            currentSession = restoredSession
            onTokenChanged?.invoke(restoredSession.accessToken)
            initialized = true

            SessionState.Authenticated(restoredSession).also {
                _sessionState.value = it
            }
        } catch (ce: CancellationException) {
            // A cancelled read says nothing about the stored session, so it is neither wiped nor
            // marked logged out.
            throw ce
        } catch (_: Exception) {
            // Any decryption, decoding or JSON failure wipes the store. runCatching keeps a
            // failing clear from escaping, so the caller still gets Unauthenticated with a
            // message.
            runCatching { store.clear() }
            currentSession = null
            onTokenChanged?.invoke(null)
            initialized = true
            SessionState.Unauthenticated("La sesión almacenada expiró o requiere iniciar sesión nuevamente.").also {
                _sessionState.value = it
            }
        }
    }

    // All four values are encrypted as map arguments before writeAll runs. If one throws (the
    // keystore provider rejects an empty string), nothing is written and memory and state stay
    // unchanged.
    suspend fun saveSession(session: AuthSession) = storageMutex.withLock {
        val userJson = gson.toJson(AuthUserDto.fromDomain(session.usuario))

        store.writeAll(
            mapOf(
                KEY_ENC_ACCESS_TOKEN to cryptoProvider.encrypt(session.accessToken),
                KEY_ENC_REFRESH_TOKEN to cryptoProvider.encrypt(session.refreshToken),
                KEY_ENC_SESSION_ID to cryptoProvider.encrypt(session.sessionId.toString()),
                KEY_ENC_USER_JSON to cryptoProvider.encrypt(userJson)
            )
        )

        // Memory and observers change only after the write returned, so Authenticated always
        // refers to persisted data.
        currentSession = session
        onTokenChanged?.invoke(session.accessToken)
        initialized = true
        _sessionState.value = SessionState.Authenticated(session)
    }

    // Requires an existing session and throws SecurityException otherwise; the user is kept and
    // only tokens and id change. The id is not checked here, so a value of 0 or less would be
    // stored but rejected and wiped by the next restore.
    suspend fun updateTokensAndSessionId(
        newAccessToken: String,
        newRefreshToken: String,
        newSessionId: Long
    ): AuthSession = storageMutex.withLock {
        val existingSession = currentSession
            ?: throw SecurityException("No existe una sesión activa para actualizar tokens.")

        val updatedSession = existingSession.copy(
            accessToken = newAccessToken.trim(),
            refreshToken = newRefreshToken.trim(),
            sessionId = newSessionId
        )

        val userJson = gson.toJson(AuthUserDto.fromDomain(updatedSession.usuario))

        store.writeAll(
            mapOf(
                KEY_ENC_ACCESS_TOKEN to cryptoProvider.encrypt(updatedSession.accessToken),
                KEY_ENC_REFRESH_TOKEN to cryptoProvider.encrypt(updatedSession.refreshToken),
                KEY_ENC_SESSION_ID to cryptoProvider.encrypt(updatedSession.sessionId.toString()),
                KEY_ENC_USER_JSON to cryptoProvider.encrypt(userJson)
            )
        )

        currentSession = updatedSession
        onTokenChanged?.invoke(updatedSession.accessToken)
        initialized = true
        _sessionState.value = SessionState.Authenticated(updatedSession)
        updatedSession
    }

    // Errors from clearing the store are ignored; the in-memory session and state are reset
    // regardless.
    suspend fun clearSession(reasonMessage: String? = null) = storageMutex.withLock {
        runCatching { store.clear() }
        currentSession = null
        onTokenChanged?.invoke(null)
        initialized = true
        _sessionState.value = SessionState.Unauthenticated(reasonMessage)
    }

    // Shared by restore and both write paths; renaming a key makes existing stored sessions read
    // as missing.
    companion object {
        const val KEY_ENC_ACCESS_TOKEN = "enc_access_token"
        const val KEY_ENC_REFRESH_TOKEN = "enc_refresh_token"
        const val KEY_ENC_SESSION_ID = "enc_session_id"
        const val KEY_ENC_USER_JSON = "enc_user_json"
    }
}
