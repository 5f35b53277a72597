package com.JalbeRia.mobile.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The file name identifies the stored data; renaming it loses saved values.
 */
internal val Context.corporateIdentityDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "jalberia_corporate_identity",
)
