/*
 * Exercises SessionManager against two stores, both using the prefix cipher: a DataStore file in a
 * temporary folder and an in-memory map. The cases cover restoring across two DataStore instances
 * on one file, wiping a store that cannot be decrypted or holds session id 0, and cancelling a
 * restore mid-read. The tokens list collects each value passed to onTokenChanged, so its last
 * entry is the token published most recently.
 */
package com.JalbeRia.mobile.config

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.JalbeRia.mobile.domain.model.SessionState
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class SessionManagerTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val tokens = mutableListOf<String?>()

    /**
     * With autoInitialize = false, each case calls restoreSession itself.
     */
    private fun manager(store: EncryptedKeyValueStore) =
        SessionManager(store, PrefixCrypto, Gson(), onTokenChanged = { tokens += it }, autoInitialize = false)

    @Test
    fun savedSessionIsStoredEncryptedAndRestoredByANewProcess() = runBlocking {
        val file = File(folder.root, "session.preferences_pb")
        // DataStore allows only one active instance per file in a process. The first instance is
        // tied to this Job, which is cancelled and joined before the file is reopened.
        val firstProcess = Job()
        val store = DataStoreEncryptedKeyValueStore(
            PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + firstProcess)) { file }
        )
        manager(store).saveSession(sampleSession())
        // Every stored value carries the "enc:" prefix that PrefixCrypto writes, so no field was
        // stored without passing through the cipher.
        assertTrue(store.readAll().values.all { it.startsWith("enc:") })
        firstProcess.cancel()
        firstProcess.join()

        val reopened = DataStoreEncryptedKeyValueStore(PreferenceDataStoreFactory.create { file })
        // The reopened file restores the same session, and its access token is published through
        // onTokenChanged.
        assertEquals(SessionState.Authenticated(sampleSession()), manager(reopened).restoreSession())
        assertEquals("old-access", tokens.last())
    }

    @Test
    fun undecryptableOrUnusableStoreIsWipedAndReadsAsLoggedOut() = runBlocking {
        // Each session key holds "garbage", which lacks the "enc:" prefix, so PrefixCrypto.decrypt
        // throws a SecurityException on it.
        val corrupt = InMemoryStore().apply {
            SessionManager.run { listOf(KEY_ENC_ACCESS_TOKEN, KEY_ENC_REFRESH_TOKEN, KEY_ENC_SESSION_ID, KEY_ENC_USER_JSON) }
                .forEach { values[it] = "garbage" }
        }
        val state = manager(corrupt).restoreSession()
        assertEquals(SessionState.Unauthenticated("La sesión almacenada expiró o requiere iniciar sesión nuevamente."), state)
        assertTrue(corrupt.values.isEmpty())

        val zeroId = InMemoryStore()
        // A session with id 0 saves without error, but on restore it is expected to read as logged
        // out. The state is Unauthenticated with its default message, the store is emptied, there
        // is no current session, and null is published as the token.
        manager(zeroId).saveSession(sampleSession().copy(sessionId = 0L))
        val restored = manager(zeroId)
        assertEquals(SessionState.Unauthenticated(), restored.restoreSession())
        assertTrue(zeroId.values.isEmpty())
        assertNull(restored.currentSession)
        assertNull(tokens.last())
    }

    @Test
    fun restoreCancelledWhileReadingKeepsTheStoredSession() = runBlocking {
        val saved = InMemoryStore()
        manager(saved).saveSession(sampleSession())
        val reading = CompletableDeferred<Unit>()
        // Everything is delegated to saved except readAll, which signals that it started and then
        // suspends until it is cancelled.
        val slowStore = object : EncryptedKeyValueStore by saved {
            override suspend fun readAll(): Map<String, String> {
                reading.complete(Unit)
                awaitCancellation()
            }
        }
        val starting = manager(slowStore)
        val restore = launch { starting.restoreSession() }
        reading.await()
        // Cancelling during readAll must keep all 4 stored session keys and leave the state at
        // Initializing rather than signing out.
        restore.cancelAndJoin()
        assertEquals(4, saved.values.size)
        assertEquals(SessionState.Initializing, starting.sessionState.value)
    }
}
