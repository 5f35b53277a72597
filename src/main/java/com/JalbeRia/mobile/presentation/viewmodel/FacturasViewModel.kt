package com.JalbeRia.mobile.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.SessionManager
import com.JalbeRia.mobile.core.NetworkErrorMapper
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.Factura
import com.JalbeRia.mobile.domain.model.FacturaCurrencyDisplay
import com.JalbeRia.mobile.domain.model.FacturaDetalleResult
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.model.SessionState
import com.JalbeRia.mobile.domain.repository.FacturaRepository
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
 * Facturas: listado paginado con búsqueda (debounce), moneda de visualización Bs/$ compartida con
 * el detalle, y detalle de renglones con la cabecera elegida en el listado.
 */
class FacturasViewModel @Inject constructor(
    private val facturaRepository: FacturaRepository,
    apiConfigManager: ApiConfigManager,
    sessionManager: SessionManager
) : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _uiState = MutableStateFlow<UiState<PaginatedResult<Factura>>>(UiState.Loading)
    val uiState: StateFlow<UiState<PaginatedResult<Factura>>> = _uiState.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _displayCurrency = MutableStateFlow(FacturaCurrencyDisplay.BS)
    val displayCurrency: StateFlow<FacturaCurrencyDisplay> = _displayCurrency.asStateFlow()

    private val _selectedFacturaHeader = MutableStateFlow<Factura?>(null)
    val selectedFacturaHeader: StateFlow<Factura?> = _selectedFacturaHeader.asStateFlow()

    private val _detalleState = MutableStateFlow<UiState<FacturaDetalleResult>>(UiState.Loading)
    val detalleState: StateFlow<UiState<FacturaDetalleResult>> = _detalleState.asStateFlow()

    private var currentPage = 1
    private var debounceJob: Job? = null
    private var activeQueryJob: Job? = null
    private var detalleJob: Job? = null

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
                        _selectedFacturaHeader.value = null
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

    /** Called by the list before opening the detail, so the header shows at once. */
    fun selectFactura(factura: Factura) {
        _selectedFacturaHeader.value = factura
    }

    fun loadDetalleFactura(factNum: String) {
        // A header left from another factura (or none, after a deep link) is replaced from the
        // list cache, so the detail never converts with a foreign tasa.
        if (_selectedFacturaHeader.value?.factNum != factNum) {
            _selectedFacturaHeader.value = facturaRepository.getCachedFacturaByNumber(factNum)
        }
        _detalleState.value = UiState.Loading
        detalleJob?.cancel()
        detalleJob = viewModelScope.launch {
            facturaRepository.getDetalleFactura(factNum).fold(
                onSuccess = { result ->
                    _detalleState.value = if (result.renglones.isEmpty()) {
                        UiState.Empty("La factura Nº $factNum no tiene renglones registrados.")
                    } else {
                        UiState.Success(result)
                    }
                },
                onFailure = { thr ->
                    val mapped = NetworkErrorMapper.map(thr)
                    _detalleState.value = UiState.Error(mapped.userMessage, mapped.technicalDetail)
                },
            )
        }
    }

    private fun load(query: String, page: Int) {
        // Cancelling the previous request is enough to drop a stale answer: the repository's
        // withContext throws on return once its job is cancelled.
        activeQueryJob?.cancel()
        activeQueryJob = viewModelScope.launch {
            // The list stays on screen while another page or a refresh loads.
            if (_uiState.value is UiState.Success) _isRefreshing.value = true else _uiState.value = UiState.Loading
            val q = query.trim().takeIf { it.isNotEmpty() }
            val response = facturaRepository.getFacturas(q, page, PaginatedResult.DEFAULT_PAGE_LIMIT)
            _isRefreshing.value = false
            response.fold(
                onSuccess = { result ->
                    currentPage = result.pagina
                    _uiState.value = when {
                        result.datos.isNotEmpty() -> UiState.Success(result)
                        q == null -> UiState.Empty("No se recibieron facturas desde el servidor.")
                        else -> UiState.Empty("No se encontraron facturas para \"$q\" (por número, código o nombre del cliente).")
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
