/*
 * Keeps the company name and logo from the backend's public configuration available as a
 * StateFlow. It persists the name and logo URL in DataStore, and keeps the logo bytes in memory
 * and in a file under the app cache directory. On construction a background coroutine first
 * restores the persisted identity, then waits for API configuration and refreshes on each distinct
 * base URL and environment pair that configFlow emits. refreshCorporateIdentity runs under a mutex
 * and resolves a relative logo URL against the base URL. It takes the logo bytes from memory, then
 * disk, then a download, publishes the new identity and finally persists the name and URL.
 * Downloading a new logo evicts every other logo from both caches.
 */
package com.JalbeRia.mobile.data.repository

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.data.remote.JalbeRiaApiService
import com.JalbeRia.mobile.domain.model.CorporateIdentity
import com.JalbeRia.mobile.domain.repository.CorporateIdentityRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Holds only the company name and logo URL strings; logo bytes live in separate files.
 */
internal val Context.corporateIdentityDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "jalberia_corporate_identity",
)

@Singleton
class CorporateIdentityRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val apiService: JalbeRiaApiService,
    private val apiConfigManager: ApiConfigManager,
) : CorporateIdentityRepository {

    // The SupervisorJob keeps one failing child from cancelling the scope. The scope is never
    // cancelled, so it lives as long as the singleton.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // Serializes refreshes from the init collector and from outside callers so their cache and
    // DataStore writes do not interleave.
    private val refreshMutex = Mutex()
    // Maps a resolved logo URL to its bytes. It is trimmed down to the current URL whenever a new
    // logo is downloaded.
    private val memoryLogoCache = ConcurrentHashMap<String, ByteArray>()

    /** Cliente dedicado para descargar el logo. */
    private val imageHttpClient: OkHttpClient by lazy {
        // Built on first use, with its own timeouts, and used only for fetching the logo image.
        OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    // Holds a default CorporateIdentity until restore or refresh replaces it.
    private val _corporateIdentity =
        MutableStateFlow(CorporateIdentity())
    override val corporateIdentity: StateFlow<CorporateIdentity> =
        _corporateIdentity.asStateFlow()

    init {
        // Restoring runs first so persisted values appear before any network call; a later refresh
        // then overwrites them.
        scope.launch {
            restoreCachedIdentity()
            apiConfigManager.awaitInitialized()
            apiConfigManager.configFlow
                .map { cfg -> cfg.baseUrl to cfg.environment }
                .distinctUntilChanged()
                .collect {
                    // The Result is ignored here. A failed refresh leaves the previous identity in
                    // place.
                    refreshCorporateIdentity()
                }
        }
    }

    private suspend fun restoreCachedIdentity() {
        // Any failure leaves the default identity untouched.
        runCatching {
            val prefs = context.corporateIdentityDataStore.data.first()
            val name = prefs[KEY_COMPANY_NAME]?.trim().orEmpty().ifEmpty { CorporateIdentity.DEFAULT_COMPANY_NAME }
            val url = prefs[KEY_LOGO_URL]?.trim().orEmpty().ifEmpty { null }
            // Logo bytes are read only from disk here, with no network access. Bytes that are
            // found are also placed in the memory cache.
            val bytes = url?.let { u -> readLogoFromDiskCache(u)?.also { memoryLogoCache[u] = it } }
            _corporateIdentity.value = CorporateIdentity(
                nombreEmpresa = name,
                logoUrl = url,
                logoBitmapBytes = bytes,
            )
        }
    }

    override suspend fun refreshCorporateIdentity(): Result<CorporateIdentity> = withContext(Dispatchers.IO) {
        // The lock is held across the network calls and persistence, so a second refresh waits for
        // the first to finish.
        refreshMutex.withLock {
            runCatching {
                apiConfigManager.awaitInitialized()
                val response = apiService.getPublicConfig()
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code()} en /api/configuracion/publica")
                }
                val body = response.body()
                    ?: throw IOException("Respuesta vacía en /api/configuracion/publica")

                val nombreEmpresa = body.nombreEmpresa?.trim().orEmpty()
                    .ifEmpty { CorporateIdentity.DEFAULT_COMPANY_NAME }

                val rawLogoUrl = body.logoUrl?.trim()?.ifEmpty { null }
                val resolvedLogoUrl = resolveLogoUrl(rawLogoUrl, apiConfigManager.getSnapshot().baseUrl)

                // A failed logo download yields null bytes, but the refresh still succeeds with
                // the name and URL.
                val logoBytes = if (resolvedLogoUrl != null) {
                    fetchOrGetCachedLogoBytes(resolvedLogoUrl)
                } else {
                    // When no logo is configured, both caches are emptied so no stale image
                    // remains.
                    clearDiskLogoCache()
                    memoryLogoCache.clear()
                    null
                }

                val identity = CorporateIdentity(
                    nombreEmpresa = nombreEmpresa,
                    logoUrl = resolvedLogoUrl,
                    logoBitmapBytes = logoBytes,
                )
                // Published before persisting, so observers see the new identity even if
                // persistence fails; persistIdentityMetadata swallows its errors.
                _corporateIdentity.value = identity
                persistIdentityMetadata(nombreEmpresa, resolvedLogoUrl)
                identity
            }.onFailure { if (it is CancellationException) throw it }
        }
    }

    private fun resolveLogoUrl(rawLogoUrl: String?, baseUrl: String): String? {
        if (rawLogoUrl.isNullOrBlank()) return null
        val trimmed = rawLogoUrl.trim()
        // Absolute http or https URLs are returned as they are.
        if (trimmed.startsWith("http://", ignoreCase = true) ||
            trimmed.startsWith("https://", ignoreCase = true)
        ) {
            return trimmed
        }
        // If the base URL cannot be parsed, the raw value is returned unchanged.
        val base = baseUrl.toHttpUrlOrNull() ?: return trimmed
        return base.resolve(trimmed)?.toString() ?: trimmed
    }

    private fun fetchOrGetCachedLogoBytes(logoUrl: String): ByteArray? {
        // Lookup order is memory, then disk, then network. Only a downloaded logo triggers
        // eviction of other entries.
        memoryLogoCache[logoUrl]?.let { return it }
        readLogoFromDiskCache(logoUrl)?.let {
            memoryLogoCache[logoUrl] = it
            return it
        }

        return runCatching {
            val request = Request.Builder()
                .url(logoUrl)
                .get()
                .header("Accept", "image/*")
                .build()
            // This is a blocking call. refreshCorporateIdentity runs it on the IO dispatcher, and
            // use closes the response.
            imageHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    return@use null
                }
                val bytes = response.body?.bytes() ?: return@use null
                // Empty or oversized bodies are discarded and never cached.
                if (bytes.isEmpty() || bytes.size > MAX_LOGO_BYTES) {
                    return@use null
                }
                // Drops every other URL so memory keeps only this logo once it is downloaded.
                memoryLogoCache.keys.filter { it != logoUrl }.forEach { memoryLogoCache.remove(it) }
                memoryLogoCache[logoUrl] = bytes
                writeLogoToDiskCache(logoUrl, bytes)
                bytes
            }
        }.getOrNull()
    }

    // Errors are swallowed, so a DataStore failure never fails the refresh.
    private suspend fun persistIdentityMetadata(nombreEmpresa: String, logoUrl: String?) {
        runCatching {
            context.corporateIdentityDataStore.edit { prefs ->
                prefs[KEY_COMPANY_NAME] = nombreEmpresa
                // A missing URL removes the key, so the next restore yields no logo.
                if (logoUrl.isNullOrBlank()) {
                    prefs.remove(KEY_LOGO_URL)
                } else {
                    prefs[KEY_LOGO_URL] = logoUrl
                }
            }
        }
    }

    // region Disk cache (binarios en cache/, no en DataStore)

    private val cacheDir: File
        get() = File(context.cacheDir, "corporate_logo_cache").also { if (!it.exists()) it.mkdirs() }

    private fun fileForLogoUrl(logoUrl: String): File {
        // A SHA-256 hex digest gives a fixed 64-character filename for any URL.
        val digest = MessageDigest.getInstance("SHA-256").digest(logoUrl.toByteArray(Charsets.UTF_8))
        val hex = digest.joinToString("") { "%02x".format(it) }
        return File(cacheDir, "logo_$hex.bin")
    }

    private fun readLogoFromDiskCache(logoUrl: String): ByteArray? = runCatching {
        val file = fileForLogoUrl(logoUrl)
        if (!file.exists() || !file.isFile) return@runCatching null
        // Uses the same bounds as the download check, so empty or oversized files are ignored.
        if (file.length() !in 1..MAX_LOGO_BYTES.toLong()) return@runCatching null
        file.readBytes()
    }.getOrNull()

    private fun writeLogoToDiskCache(logoUrl: String, bytes: ByteArray) {
        runCatching {
            val target = fileForLogoUrl(logoUrl)
            // Deletes every other file first, so the directory keeps one logo.
            cacheDir.listFiles()?.forEach { if (it.name != target.name) it.delete() }
            target.writeBytes(bytes)
        }
    }

    private fun clearDiskLogoCache() {
        runCatching {
            // Deletion failures are ignored.
            cacheDir.listFiles()?.forEach { it.delete() }
        }
    }

    // endregion

    companion object {
        /**
         * 5 × 1024 × 1024 = 5,242,880 bytes, applied both to downloads and to files read from
         * disk.
         */
        private const val MAX_LOGO_BYTES = 5 * 1024 * 1024
        private val KEY_COMPANY_NAME = stringPreferencesKey("corporate_company_name")
        private val KEY_LOGO_URL = stringPreferencesKey("corporate_logo_url")
    }
}
