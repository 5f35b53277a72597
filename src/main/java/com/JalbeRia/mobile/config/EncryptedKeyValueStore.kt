package com.JalbeRia.mobile.config

/**
 * Storage behind SessionManager. Values arrive already encrypted, so the store only keeps strings
 * under their key names.
 */
internal interface EncryptedKeyValueStore {
    suspend fun readAll(): Map<String, String>

    /**
     * Writes every value in one transaction, so a failure leaves the previous values in place.
     */
    suspend fun writeAll(values: Map<String, String>)

    suspend fun clear()
}
