/*
 * Backs the login screen and its biometric gate. Session and corporate identity are passed through
 * from their repositories, while the form lives in a private MutableStateFlow that every handler
 * changes with update or copy. A password login saves the credentials through the biometric
 * manager, so a later biometric login replays them through the same repository login call. Logout
 * resets the form to the saved biometric username and locks the session again.
 */
package com.JalbeRia.mobile.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.JalbeRia.mobile.config.BiometricAuthManager
import com.JalbeRia.mobile.core.NetworkErrorMapper
import com.JalbeRia.mobile.domain.model.CorporateIdentity
import com.JalbeRia.mobile.domain.model.SessionState
import com.JalbeRia.mobile.domain.repository.AuthRepository
import com.JalbeRia.mobile.domain.repository.CorporateIdentityRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val corporateIdentityRepository: CorporateIdentityRepository,
    private val biometricAuthManager: BiometricAuthManager,
) : ViewModel() {

    val sessionState: StateFlow<SessionState> = authRepository.sessionState

    val corporateIdentity: StateFlow<CorporateIdentity> =
        corporateIdentityRepository.corporateIdentity

    private val _loginUiState = MutableStateFlow(LoginUiState())
    val loginUiState: StateFlow<LoginUiState> = _loginUiState.asStateFlow()

    // Solo requerido cuando el dispositivo tiene biometría.
    private val _isBiometricUnlocked = MutableStateFlow(!biometricAuthManager.canAuthenticateWithBiometrics())
    /**
     * Starts true when the device cannot use biometrics, so no unlock step is needed. It turns
     * true after a biometric unlock or after any successful login.
     */
    val isBiometricUnlocked: StateFlow<Boolean> = _isBiometricUnlocked.asStateFlow()

    init {
        viewModelScope.launch {
            // The child coroutine runs the identity refresh alongside the rest of this block, so
            // reading the saved username does not wait for it.
            launch {
                corporateIdentityRepository.refreshCorporateIdentity()
            }
            val savedBioUser = biometricAuthManager.getSavedUsername()
            if (savedBioUser != null) {
                // ifBlank keeps any text already typed. If the user typed "ana" before this ran,
                // "ana" stays and only savedBiometricUsername changes.
                _loginUiState.update {
                    it.copy(
                        usernameInput = it.usernameInput.ifBlank { savedBioUser },
                        savedBiometricUsername = savedBioUser,
                    )
                }
            }
            // Suspends this coroutine until the repository restores the session. No further work
            // follows in this block.
            authRepository.awaitSessionRestored()
        }
    }

    fun onBiometricSessionUnlocked() {
        _isBiometricUnlocked.value = true
    }

    fun onBiometricError(message: String?) {
        // A null or blank message leaves any current error on screen.
        if (!message.isNullOrBlank()) {
            _loginUiState.update { it.copy(errorMessage = message) }
        }
    }

    fun onUsernameChange(value: String) {
        // Editing either field clears the shown error.
        _loginUiState.update { it.copy(usernameInput = value, errorMessage = null) }
    }

    fun onPasswordChange(value: String) {
        _loginUiState.update { it.copy(passwordInput = value, errorMessage = null) }
    }

    fun togglePasswordVisibility() {
        _loginUiState.update { it.copy(isPasswordVisible = !it.isPasswordVisible) }
    }

    fun submitLogin() {
        val current = _loginUiState.value
        // Calls made while a login is in flight are ignored.
        if (!current.isSubmitting) {
            // Only the username is trimmed, so " ana " is sent as "ana" while the password is sent
            // exactly as typed.
            val username = current.usernameInput.trim()
            val password = current.passwordInput
            if (username.isEmpty() || password.isEmpty()) {
                _loginUiState.update { it.copy(errorMessage = "Por favor, ingrese su usuario y contraseña.") }
                return
            }
            viewModelScope.launch {
                _loginUiState.update { it.copy(isSubmitting = true, errorMessage = null) }

                val result = authRepository.login(username, password)
                // On success, the credentials are stored for biometric login and the session is
                // marked unlocked, so a fresh login skips the biometric prompt. The password is
                // cleared, and the saved username is read back from the manager.
                result.fold(
                    onSuccess = {
                        biometricAuthManager.saveEncryptedCredentials(username, password)
                        _isBiometricUnlocked.value = true
                        val bioUser = biometricAuthManager.getSavedUsername()
                        _loginUiState.update {
                            it.copy(
                                passwordInput = "",
                                isPasswordVisible = false,
                                isSubmitting = false,
                                errorMessage = null,
                                savedBiometricUsername = bioUser,
                            )
                        }
                    },
                    onFailure = { error ->
                        val message = NetworkErrorMapper.map(error).userMessage
                        _loginUiState.update { it.copy(isSubmitting = false, errorMessage = message) }
                    },
                )
            }
        }
    }

    fun loginWithBiometrics() {
        val current = _loginUiState.value
        // Uses the same in-flight guard as submitLogin.
        if (current.isSubmitting) return

        viewModelScope.launch {
            val creds = biometricAuthManager.getSavedCredentials()
            // Without stored credentials, which only a password login saves, the user is told to
            // sign in once with the password.
            if (creds == null) {
                _loginUiState.update {
                    it.copy(errorMessage = "Inicie sesión una vez con su contraseña para activar el ingreso con huella.")
                }
                return@launch
            }
            _loginUiState.update { it.copy(usernameInput = creds.username, isSubmitting = true, errorMessage = null) }
            // Replays the stored credentials through the same login call. Unlike submitLogin, it
            // does not save them again.
            val result = authRepository.login(creds.username, creds.password)
            result.fold(
                onSuccess = {
                    _isBiometricUnlocked.value = true
                    _loginUiState.update {
                        it.copy(
                            passwordInput = "",
                            isPasswordVisible = false,
                            isSubmitting = false,
                            errorMessage = null,
                        )
                    }
                },
                onFailure = { error ->
                    val message = NetworkErrorMapper.map(error).userMessage
                    _loginUiState.update { it.copy(isSubmitting = false, errorMessage = message) }
                },
            )
        }
    }

    fun logout() {
        viewModelScope.launch {
            val savedUser = biometricAuthManager.getSavedUsername()
            // Locks the session again only if the device supports biometrics, the same rule as the
            // initial value.
            _isBiometricUnlocked.value = !biometricAuthManager.canAuthenticateWithBiometrics()
            // Replaces the whole form state, which drops the password, errors and flags but
            // prefills the saved username.
            _loginUiState.value = LoginUiState(usernameInput = savedUser.orEmpty(), savedBiometricUsername = savedUser)
            // The repository logout runs after the local state is reset.
            authRepository.logout()
        }
    }
}
