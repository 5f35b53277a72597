/*
 * Keeps one in-memory ApiConfig in sync with a Preferences DataStore and publishes it as a
 * StateFlow for the UI and other consumers. On construction a background coroutine collects the
 * stored preferences, rebuilds the config on each change and raises the tutorial flag while it has
 * not been seen. Writers update the snapshot and flow first and then persist, and that write comes
 * back through the collector as a fresh emission. The auth token lives only in memory and is
 * carried across every reload.
 */
package com.JalbeRia.mobile.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * DataStore delegate for persistence of application settings.
 */
internal val Context.apiConfigDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "jalberia_api_config"
)

@Singleton
class ApiConfigManager @Inject constructor(
    @param:ApplicationContext private val context: Context
) {
    // SupervisorJob keeps one failing child from cancelling the scope; nothing here cancels it, so
    // the collector runs as long as this instance exists.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val defaultEnvironment = AppEnvironment.fromName("DEVELOPMENT")

    // Volatile because the collector writes it on an IO thread while getSnapshot and the setters
    // read it from callers' threads.
    @Volatile
    private var currentSnapshot: ApiConfig = ApiConfig(
        baseUrl = ApiConfig.DEFAULT_BASE_URL,
        environment = defaultEnvironment
    )

    // Starts with the defaults so collectors get a value before the first DataStore read
    // completes.
    private val _configFlow = MutableStateFlow(currentSnapshot)
    val configFlow: StateFlow<ApiConfig> = _configFlow.asStateFlow()

    private val _showTutorialFlow = MutableStateFlow(false)
    val showTutorialFlow: StateFlow<Boolean> = _showTutorialFlow.asStateFlow()

    init {
        scope.launch {
            context.apiConfigDataStore.data.collect { prefs ->
                val config = prefs.toApiConfig(defaultEnvironment)
                currentSnapshot = config
                _configFlow.value = config
                // This only ever sets the flag to true; closing it is left to dismissTutorial, and
                // once the stored flag is true later emissions do not reopen it.
                val hasSeenTutorial = prefs[KEY_HAS_SEEN_TUTORIAL] ?: false
                if (!hasSeenTutorial) {
                    _showTutorialFlow.value = true
                }
            }
        }
    }

    fun openTutorial() {
        _showTutorialFlow.value = true
    }

    suspend fun dismissTutorial() {
        _showTutorialFlow.value = false
        // The in-memory flag is cleared first, so the tutorial closes even if runCatching swallows
        // a failed write, though it would show again on the next launch.
        runCatching {
            context.apiConfigDataStore.edit { prefs ->
                prefs[KEY_HAS_SEEN_TUTORIAL] = true
            }
        }
    }

    fun getSnapshot(): ApiConfig = currentSnapshot

    // Suspends until the DataStore yields its first stored value and pushes it out, for callers
    // that must not act on the constructor defaults.
    suspend fun awaitInitialized(): ApiConfig {
        val config = context.apiConfigDataStore
            .data
            .map { it.toApiConfig(defaultEnvironment) }
            .first()
        currentSnapshot = config
        _configFlow.value = config
        return config
    }

    suspend fun updateConfig(
        baseUrl: String,
        environment: AppEnvironment,
        connectTimeoutSeconds: Long,
        readTimeoutSeconds: Long,
        useDynamicColors: Boolean = currentSnapshot.useDynamicColors
    ): ApiConfig {
        val normalizedUrl = ApiConfig.normalizeUrl(baseUrl, environment)
        // Out-of-range timeouts are clamped rather than rejected: 1 becomes 3 and 500 becomes 120.
        val connect = connectTimeoutSeconds.coerceIn(ApiConfig.MIN_TIMEOUT_SECONDS, ApiConfig.MAX_TIMEOUT_SECONDS)
        val read = readTimeoutSeconds.coerceIn(ApiConfig.MIN_TIMEOUT_SECONDS, ApiConfig.MAX_TIMEOUT_SECONDS)

        val updated = currentSnapshot.copy(
            baseUrl = normalizedUrl,
            environment = environment,
            connectTimeoutSeconds = connect,
            readTimeoutSeconds = read,
            useDynamicColors = useDynamicColors
        )
        // Memory and flow change before the write, so observers see the new values at once; if
        // edit throws, they keep them while disk keeps the old ones.
        currentSnapshot = updated
        _configFlow.value = updated

        context.apiConfigDataStore.edit { prefs ->
            prefs[KEY_BASE_URL] = updated.baseUrl
            prefs[KEY_ENVIRONMENT] = updated.environment.name
            prefs[KEY_CONNECT_TIMEOUT] = updated.connectTimeoutSeconds
            prefs[KEY_READ_TIMEOUT] = updated.readTimeoutSeconds
            prefs[KEY_DYNAMIC_COLORS] = updated.useDynamicColors
        }
        return updated
    }

    suspend fun setUseDynamicColors(enabled: Boolean) {
        val updated = currentSnapshot.copy(useDynamicColors = enabled)
        currentSnapshot = updated
        _configFlow.value = updated
        context.apiConfigDataStore.edit { prefs ->
            prefs[KEY_DYNAMIC_COLORS] = enabled
        }
    }

    // Never written to DataStore; toApiConfig copies it from the snapshot, so it survives reloads
    // but not a new process.
    fun setRuntimeAuthToken(token: String?) {
        val updated = currentSnapshot.copy(authToken = token)
        currentSnapshot = updated
        _configFlow.value = updated
    }

    // Each key falls back to its default when absent; an unknown stored environment name resolves
    // through fromName to DEVELOPMENT.
    private fun Preferences.toApiConfig(fallbackEnvironment: AppEnvironment): ApiConfig {
        val environment = AppEnvironment.fromName(
            this[KEY_ENVIRONMENT] ?: fallbackEnvironment.name
        )
        val storedUrl = this[KEY_BASE_URL]
        // Blank URLs or ones still holding the placeholder address fall back to the default
        val effectiveUrl = storedUrl?.takeIf { it.isNotBlank() && !it.contains("100.x.x.x", ignoreCase = true) }
            ?: ApiConfig.DEFAULT_BASE_URL
        val connect = this[KEY_CONNECT_TIMEOUT] ?: ApiConfig.DEFAULT_CONNECT_TIMEOUT_SECONDS
        val read = this[KEY_READ_TIMEOUT] ?: ApiConfig.DEFAULT_READ_TIMEOUT_SECONDS
        val useDynamic = this[KEY_DYNAMIC_COLORS] ?: true
        return ApiConfig(
            baseUrl = effectiveUrl,
            environment = environment,
            connectTimeoutSeconds = connect,
            readTimeoutSeconds = read,
            useDynamicColors = useDynamic,
            authToken = currentSnapshot.authToken
        )
    }

    // These names are the on-disk identifiers; renaming one leaves values saved under the old name
    // unread.
    companion object {
        private val KEY_BASE_URL = stringPreferencesKey("base_url")
        private val KEY_ENVIRONMENT = stringPreferencesKey("environment")
        private val KEY_CONNECT_TIMEOUT = longPreferencesKey("connect_timeout_seconds")
        private val KEY_READ_TIMEOUT = longPreferencesKey("read_timeout_seconds")
        private val KEY_DYNAMIC_COLORS = booleanPreferencesKey("use_dynamic_colors")
        private val KEY_HAS_SEEN_TUTORIAL = booleanPreferencesKey("has_seen_tutorial")
    }
}
