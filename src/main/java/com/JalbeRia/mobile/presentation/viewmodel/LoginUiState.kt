package com.JalbeRia.mobile.presentation.viewmodel

/**
 * Login form state; savedBiometricUsername is non-null only when fingerprint login is available.
 */
data class LoginUiState(
    val usernameInput: String = "",
    val passwordInput: String = "",
    val isPasswordVisible: Boolean = false,
    val isSubmitting: Boolean = false,
    val errorMessage: String? = null,
    val savedBiometricUsername: String? = null,
)
