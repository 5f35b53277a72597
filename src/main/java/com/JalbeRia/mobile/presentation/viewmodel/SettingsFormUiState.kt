package com.JalbeRia.mobile.presentation.viewmodel

import com.JalbeRia.mobile.config.AppEnvironment

/**
 * Configuración form; the timeouts stay as typed text so invalid input reaches validation.
 */
data class SettingsFormUiState(
    val baseUrl: String = "",
    val environment: AppEnvironment = AppEnvironment.DEVELOPMENT,
    val connectTimeoutText: String = "",
    val readTimeoutText: String = "",
    val useDynamicColors: Boolean = true,
    val isSaving: Boolean = false,
    val errorMessage: String? = null,
    val successMessage: String? = null,
)
