/*
 * Backs the Configuración form. It loads the stored API settings once into a SettingsFormUiState,
 * lets each edit replace one field, and on save() parses and validates the typed values before
 * handing them to ApiConfigManager. The whole form lives in one StateFlow that changes only
 * through update or full replacement, so the screen always reads a complete snapshot. The
 * dynamic-colors switch is the one field stored at once; every other field reaches storage only
 * through a successful save().
 */
package com.JalbeRia.mobile.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.JalbeRia.mobile.config.ApiConfig
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.AppEnvironment
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel @Inject constructor(
    private val apiConfigManager: ApiConfigManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsFormUiState())
    val uiState: StateFlow<SettingsFormUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // The stored settings, not the built-in default snapshot, fill the form.
            val config = apiConfigManager.awaitInitialized()
            // A whole new state, so isSaving and both messages start cleared.
            _uiState.value = SettingsFormUiState(
                baseUrl = config.baseUrl,
                environment = config.environment,
                connectTimeoutText = config.connectTimeoutSeconds.toString(),
                readTimeoutText = config.readTimeoutSeconds.toString(),
                useDynamicColors = config.useDynamicColors,
            )
        }
    }

    // Editing any field clears the shown messages.
    fun onBaseUrlChange(value: String) {
        _uiState.update { it.copy(baseUrl = value, errorMessage = null, successMessage = null) }
    }

    fun onConnectTimeoutChange(value: String) {
        _uiState.update { it.copy(connectTimeoutText = value, errorMessage = null, successMessage = null) }
    }

    fun onReadTimeoutChange(value: String) {
        _uiState.update { it.copy(readTimeoutText = value, errorMessage = null, successMessage = null) }
    }

    fun onEnvironmentChange(environment: AppEnvironment) {
        _uiState.update { it.copy(environment = environment, errorMessage = null, successMessage = null) }
    }

    /** Applied at once, without Guardar, so the theme follows the switch. */
    fun onUseDynamicColorsChange(enabled: Boolean) {
        // Messages are kept here, unlike the other field edits.
        _uiState.update { it.copy(useDynamicColors = enabled) }
        viewModelScope.launch { apiConfigManager.setUseDynamicColors(enabled) }
    }

    fun save() {
        val form = _uiState.value
        // viewModelScope runs on Dispatchers.Main.immediate, so a save started from the main
        // thread sets isSaving before it returns, and a second tap stops here.
        if (form.isSaving) return
        // Text that is not a number counts as 0, so validate() reports it with its range message.
        val connect = form.connectTimeoutText.trim().toLongOrNull() ?: 0L
        val read = form.readTimeoutText.trim().toLongOrNull() ?: 0L
        // Example: connect text " 15 " trims to 15. A Valid result carries normalizedUrl, which is
        // what gets stored.
        when (val result = ApiConfig(form.baseUrl, form.environment, connect, read).validate()) {
            is ApiConfig.ValidationResult.Invalid ->
                _uiState.update { it.copy(errorMessage = result.reason, successMessage = null) }
            is ApiConfig.ValidationResult.Valid -> viewModelScope.launch {
                _uiState.update { it.copy(isSaving = true, errorMessage = null, successMessage = null) }
                val saved = apiConfigManager.updateConfig(
                    result.normalizedUrl, form.environment, connect, read, form.useDynamicColors
                )
                // The saved baseUrl replaces the typed one, so the field shows the normalized
                // address, while the timeout texts keep what the user typed.
                _uiState.update {
                    it.copy(baseUrl = saved.baseUrl, isSaving = false, successMessage = "Configuración guardada.")
                }
            }
        }
    }

    fun openTutorial() {
        apiConfigManager.openTutorial()
    }
}
