@file:JvmName("BiometricAuthManagerKt")

package com.JalbeRia.mobile.config

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one store per process; never open this file name twice.
 */
internal val Context.biometricDataStore by preferencesDataStore(name = "jalberia_biometric_store")
