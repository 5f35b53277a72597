package com.JalbeRia.mobile.config

import com.JalbeRia.mobile.domain.model.AuthSession
import com.JalbeRia.mobile.domain.model.AuthUser
import com.google.gson.Gson

/** Reversible stand-in for the Keystore cipher; decrypting anything it did not write fails. */
internal object PrefixCrypto : SessionCryptoProvider {
    override fun encrypt(plainText: String) = "enc:$plainText"
    override fun decrypt(cipherPayload: String): String {
        if (!cipherPayload.startsWith("enc:")) throw SecurityException("bad tag")
        return cipherPayload.removePrefix("enc:")
    }
}

internal class InMemoryStore : EncryptedKeyValueStore {
    val values = mutableMapOf<String, String>()
    override suspend fun readAll(): Map<String, String> = values.toMap()
    override suspend fun writeAll(values: Map<String, String>) { this.values.putAll(values) }
    override suspend fun clear() = values.clear()
}

internal fun sampleSession(access: String = "old-access") = AuthSession(
    accessToken = access,
    refreshToken = "old-refresh",
    sessionId = 7L,
    usuario = AuthUser(id = 3L, username = "vendedor1", nombreCompleto = "Vendedor Uno", coVen = "V01", roles = listOf("VENDEDOR"))
)

/** Nothing stored and no restore at start, so a view model built on it stays signed out. */
internal fun signedOutSessionManager() = SessionManager(InMemoryStore(), PrefixCrypto, Gson(), autoInitialize = false)
