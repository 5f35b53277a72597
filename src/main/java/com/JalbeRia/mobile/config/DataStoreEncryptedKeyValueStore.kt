/*
 * Implements EncryptedKeyValueStore over a Preferences DataStore. readAll takes the current
 * snapshot and keeps only its string entries under their key names. writeAll stores every value
 * under a string key in a single edit, and clear empties the store in one edit.
 */
package com.JalbeRia.mobile.config

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first

internal class DataStoreEncryptedKeyValueStore(
    private val dataStore: DataStore<Preferences>
) : EncryptedKeyValueStore {

    /**
     * Entries holding a non-string type are skipped rather than failing the read.
     */
    override suspend fun readAll(): Map<String, String> =
        dataStore.data.first().asMap()
            .mapNotNull { (key, value) -> (value as? String)?.let { key.name to it } }
            .toMap()

    override suspend fun writeAll(values: Map<String, String>) {
        dataStore.edit { prefs ->
            values.forEach { (key, value) -> prefs[stringPreferencesKey(key)] = value }
        }
    }

    override suspend fun clear() {
        dataStore.edit { it.clear() }
    }
}
