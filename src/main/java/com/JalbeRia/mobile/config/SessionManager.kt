package com.JalbeRia.mobile.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// Instancia única del DataStore de preferencias de la sesión segura
internal val Context.secureSessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "jalberia_secure_session_store")
