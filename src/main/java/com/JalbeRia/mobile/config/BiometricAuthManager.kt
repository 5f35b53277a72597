/*
 * Keeps a username and password, each encrypted by KeystoreCryptoManager, in a preferences
 * DataStore, and shows a weak-biometric fingerprint prompt whose outcome reaches the caller
 * through callbacks. Saving encrypts both values and writes them in one edit. Reading takes the
 * first DataStore snapshot, decrypts, and yields null when a key is missing, decryption throws or
 * a value is empty. The prompt helpers live in the companion and never touch the stored values, so
 * callers combine prompt and read themselves.
 */
package com.JalbeRia.mobile.config

import android.content.Context
import android.content.ContextWrapper
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.fragment.app.FragmentActivity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * The delegate holds a single DataStore for this file name, and both credential keys live in it.
 */
internal val Context.biometricDataStore by preferencesDataStore(name = "jalberia_biometric_store")

/**
 * Administra la autenticación biométrica (huella digital).
 * Usa BiometricPrompt sobre un FragmentActivity.
 * Persiste credenciales cifradas con [KeystoreCryptoManager] en DataStore.
 */
@Singleton
class BiometricAuthManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val cryptoManager: KeystoreCryptoManager
) {

    companion object {
        private val KEY_ENC_USERNAME = stringPreferencesKey("bio_enc_username")
        private val KEY_ENC_PASSWORD = stringPreferencesKey("bio_enc_password")

        /**
         * Recorre el contexto hasta encontrar un FragmentActivity (ContextWrapper).
         */
        tailrec fun Context.findFragmentActivity(): FragmentActivity? = when (this) {
            is FragmentActivity -> this
            is ContextWrapper -> baseContext.findFragmentActivity()
            else -> null
        }

        /**
         * Muestra el prompt de huella. Ejecuta [onSuccess] si la autenticación es válida.
         * Ejecuta [onError] con el mensaje de error cuando falla, o con null si el usuario canceló.
         */
        fun showBiometricPrompt(
            activity: FragmentActivity,
            title: String = "Ingresar con huella",
            subtitle: String = "Coloque su huella dactilar en el sensor para continuar",
            negativeButtonText: String = "Usar contraseña",
            onSuccess: () -> Unit,
            onError: (String?) -> Unit = {}
        ) {
            // Callbacks run on the main thread, so onSuccess and onError can update UI directly.
            val executor = ContextCompat.getMainExecutor(activity)
            val callback = object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    onSuccess()
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    // Dismissals, including a tap on the negative button, become onError(null), so
                    // callers can tell a user choice from a real failure such as a lockout, which
                    // passes its message text.
                    val ignoredCodes = setOf(
                        BiometricPrompt.ERROR_USER_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                        BiometricPrompt.ERROR_CANCELED
                    )
                    if (errorCode in ignoredCodes) {
                        onError(null)
                    } else {
                        onError(errString.toString())
                    }
                }
            }

            val biometricPrompt = BiometricPrompt(activity, executor, callback)
            // BIOMETRIC_WEAK matches the check in canAuthenticateWithBiometrics; the negative
            // button text is required because device credentials are not allowed, and no
            // confirmation means a passive match succeeds at once.
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                .setNegativeButtonText(negativeButtonText)
                .setConfirmationRequired(false)
                .build()

            biometricPrompt.authenticate(promptInfo)
        }
    }

    /**
     * Indica si el dispositivo tiene hardware biométrico disponible y configurado.
     */
    fun canAuthenticateWithBiometrics(): Boolean {
        // Only BIOMETRIC_SUCCESS gives true; no hardware, nothing enrolled or an exception from
        // BiometricManager all give false.
        return runCatching {
            val biometricManager = BiometricManager.from(context)
            val result = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            result == BiometricManager.BIOMETRIC_SUCCESS
        }.getOrDefault(false)
    }

    /**
     * Guarda usuario y contraseña cifrados con la clave del Android Keystore.
     */
    suspend fun saveEncryptedCredentials(username: String, password: String) {
        // A failure to encrypt or write is swallowed, so the caller gets no signal. The username
        // is trimmed but the password is stored as typed, keeping its spaces.
        runCatching {
            val encUser = cryptoManager.encrypt(username.trim())
            val encPass = cryptoManager.encrypt(password)
            context.biometricDataStore.edit { prefs ->
                prefs[KEY_ENC_USERNAME] = encUser
                prefs[KEY_ENC_PASSWORD] = encPass
            }
        }
    }

    /**
     * Obtiene únicamente el usuario guardado. Devuelve null si el biométrico no está disponible.
     */
    suspend fun getSavedUsername(): String? {
        // Only this read is gated on biometric availability; getSavedCredentials skips the check.
        if (!canAuthenticateWithBiometrics()) return null
        return runCatching {
            val prefs = context.biometricDataStore.data.first()
            // The lambda is inline, so this return exits getSavedUsername with null instead of
            // only leaving runCatching.
            val encUser = prefs[KEY_ENC_USERNAME] ?: return null
            // A stored username of only spaces trims to empty and gives null.
            cryptoManager.decrypt(encUser).trim().takeIf { it.isNotEmpty() }
        }.getOrNull()
    }

    /**
     * Obtiene credenciales guardadas descifradas. Devuelve null si no hay datos o falla el descifrado.
     */
    suspend fun getSavedCredentials(): SavedBiometricCredentials? {
        return runCatching {
            val prefs = context.biometricDataStore.data.first()
            val encUser = prefs[KEY_ENC_USERNAME] ?: return null
            val encPass = prefs[KEY_ENC_PASSWORD] ?: return null
            val user = cryptoManager.decrypt(encUser).trim()
            val pass = cryptoManager.decrypt(encPass)
            // Both parts must be non-empty, for example a saved empty password yields null rather
            // than credentials with a blank password.
            if (user.isEmpty() || pass.isEmpty()) null else SavedBiometricCredentials(user, pass)
        }.getOrNull()
    }
}
