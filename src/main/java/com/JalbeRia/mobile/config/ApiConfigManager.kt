package com.JalbeRia.mobile.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * DataStore delegate for persistence of application settings.
 */
internal val Context.apiConfigDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "jalberia_api_config"
)
