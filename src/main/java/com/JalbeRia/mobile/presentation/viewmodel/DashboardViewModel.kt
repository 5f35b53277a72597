package com.JalbeRia.mobile.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.CorporateIdentity
import com.JalbeRia.mobile.domain.model.HealthCheckResult
import com.JalbeRia.mobile.domain.repository.CorporateIdentityRepository
import com.JalbeRia.mobile.domain.repository.SystemHealthRepository
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Estado de Inicio y Más: salud del servidor y de SQL, identidad corporativa y el aviso del tutorial.
 * The health checks run again whenever the base URL or environment changes.
 */
class DashboardViewModel @Inject constructor(
    private val systemHealthRepository: SystemHealthRepository,
    private val apiConfigManager: ApiConfigManager,
    corporateIdentityRepository: CorporateIdentityRepository,
) : ViewModel() {

    val showTutorial: StateFlow<Boolean> = apiConfigManager.showTutorialFlow

    val corporateIdentity: StateFlow<CorporateIdentity> = corporateIdentityRepository.corporateIdentity

    private val _backendHealthState = MutableStateFlow<UiState<HealthCheckResult>>(UiState.Loading)
    val backendHealthState: StateFlow<UiState<HealthCheckResult>> = _backendHealthState.asStateFlow()

    private val _sqlHealthState = MutableStateFlow<UiState<HealthCheckResult>>(UiState.Loading)
    val sqlHealthState: StateFlow<UiState<HealthCheckResult>> = _sqlHealthState.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    init {
        viewModelScope.launch {
            // Waiting for the stored config keeps the first check off the built-in default address.
            apiConfigManager.awaitInitialized()
            apiConfigManager.configFlow
                .map { it.baseUrl to it.environment }
                .distinctUntilChanged()
                .collect { refreshHealth() }
        }
    }

    fun dismissTutorial() {
        viewModelScope.launch { apiConfigManager.dismissTutorial() }
    }

    /** Runs both checks in parallel; the previous results stay on screen until the new ones arrive. */
    fun refreshHealth() {
        viewModelScope.launch {
            _isRefreshing.value = true
            val backend = async { systemHealthRepository.checkBackendHealth() }
            val sql = async { systemHealthRepository.checkSqlServerHealth() }
            _backendHealthState.value = backend.await().toUiState()
            _sqlHealthState.value = sql.await().toUiState()
            _isRefreshing.value = false
        }
    }

    // The checks never throw: an unavailable service comes back as a result, and is shown as an
    // error so the status card reads "Sin conexión" instead of a latency.
    private fun HealthCheckResult.toUiState(): UiState<HealthCheckResult> =
        if (available) UiState.Success(this) else UiState.Error(statusLabel, detailMessage)
}
