package com.JalbeRia.mobile.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.SessionManager
import com.JalbeRia.mobile.core.NetworkErrorMapper
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.CuentaPorCobrar
import com.JalbeRia.mobile.domain.model.FacturaCurrencyDisplay
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.model.SessionState
import com.JalbeRia.mobile.domain.repository.CuentaPorCobrarRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Cuentas por cobrar: documentos pendientes paginados, búsqueda con debounce y moneda Bs/$.
 */
class CuentasPorCobrarViewModel @Inject constructor(
    private val cuentaPorCobrarRepository: CuentaPorCobrarRepository,
    apiConfigManager: ApiConfigManager,
    sessionManager: SessionManager
) : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _uiState = MutableStateFlow<UiState<PaginatedResult<CuentaPorCobrar>>>(UiState.Loading)
    val uiState: StateFlow<UiState<PaginatedResult<CuentaPorCobrar>>> = _uiState.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _displayCurrency = MutableStateFlow(FacturaCurrencyDisplay.BS)
    val displayCurrency: StateFlow<FacturaCurrencyDisplay> = _displayCurrency.asStateFlow()

    private var currentPage = 1
    private var debounceJob: Job? = null
    private var activeQueryJob: Job? = null

    init {
        viewModelScope.launch {
            apiConfigManager.awaitInitialized()
            sessionManager.awaitInitialized()
            combine(apiConfigManager.configFlow, sessionManager.sessionState) { config, session ->
                // A reload happens only when the base URL, environment or signed-in user changes.
                Triple(config.baseUrl, config.environment, (session as? SessionState.Authenticated)?.session?.usuario?.id)
            }
                .distinctUntilChanged()
                .collect { (_, _, userId) ->
                    if (userId != null) {
                        load(_searchQuery.value, 1)
                    } else {
                        // Logged out: nothing of the previous user stays for the next one.
                        activeQueryJob?.cancel()
                        _searchQuery.value = ""
                        currentPage = 1
                        _uiState.value = UiState.Loading
                    }
                }
        }
    }

    fun onSearchQueryChange(newQuery: String) {
        _searchQuery.value = newQuery
        debounceJob?.cancel()
        activeQueryJob?.cancel()
        debounceJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            load(newQuery, 1)
        }
    }

    fun searchImmediately() {
        debounceJob?.cancel()
        load(_searchQuery.value, 1)
    }

    fun clearSearch() {
        _searchQuery.value = ""
        debounceJob?.cancel()
        load("", 1)
    }

    fun refresh() {
        debounceJob?.cancel()
        load(_searchQuery.value, currentPage)
    }

    fun nextPage() {
        val current = (_uiState.value as? UiState.Success)?.data ?: return
        if (current.haySiguiente) load(_searchQuery.value, current.pagina + 1)
    }

    fun previousPage() {
        val current = (_uiState.value as? UiState.Success)?.data ?: return
        if (current.hayAnterior && current.pagina > 1) load(_searchQuery.value, current.pagina - 1)
    }

    fun setDisplayCurrency(currency: FacturaCurrencyDisplay) {
        _displayCurrency.value = currency
    }

    private fun load(query: String, page: Int) {
        // Cancelling the previous request is enough to drop a stale answer: the repository's
        // withContext throws on return once its job is cancelled.
        activeQueryJob?.cancel()
        activeQueryJob = viewModelScope.launch {
            // The list stays on screen while another page or a refresh loads.
            if (_uiState.value is UiState.Success) _isRefreshing.value = true else _uiState.value = UiState.Loading
            val q = query.trim().takeIf { it.isNotEmpty() }
            val response = cuentaPorCobrarRepository.getCuentasPorCobrar(q, page, PaginatedResult.DEFAULT_PAGE_LIMIT)
            _isRefreshing.value = false
            response.fold(
                onSuccess = { result ->
                    currentPage = result.pagina
                    _uiState.value = when {
                        result.datos.isNotEmpty() -> UiState.Success(result)
                        q == null -> UiState.Empty("No hay cuentas por cobrar pendientes.")
                        else -> UiState.Empty("No se encontraron documentos pendientes para \"$q\" (por número, código o nombre del cliente).")
                    }
                },
                onFailure = { thr ->
                    val mapped = NetworkErrorMapper.map(thr)
                    _uiState.value = UiState.Error(mapped.userMessage, mapped.technicalDetail)
                },
            )
        }
    }

    companion object {
        private const val SEARCH_DEBOUNCE_MS = 400L
    }
}
