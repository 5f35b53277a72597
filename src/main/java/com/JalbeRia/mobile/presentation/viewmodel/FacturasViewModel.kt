/*
 * Drives the factura list and its detail screen. Paging and search come from PagedSearchViewModel
 * through fetch and emptyMessage, while this class keeps the header chosen in the list and a
 * separate detail state. The list calls selectFactura before navigating, then the detail calls
 * loadDetalleFactura. That call keeps the header if its number matches, otherwise takes it from
 * the repository's list cache, and then starts one detail request, cancelling the previous one.
 * Sign-out clears the header through onSignedOut.
 */
package com.JalbeRia.mobile.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.SessionManager
import com.JalbeRia.mobile.core.NetworkErrorMapper
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.Factura
import com.JalbeRia.mobile.domain.model.FacturaCurrencyDisplay
import com.JalbeRia.mobile.domain.model.FacturaDetalleResult
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.repository.FacturaRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Facturas: listado paginado con búsqueda (debounce), moneda de visualización Bs/$ compartida con
 * el detalle, y detalle de renglones con la cabecera elegida en el listado.
 */
class FacturasViewModel @Inject constructor(
    private val facturaRepository: FacturaRepository,
    apiConfigManager: ApiConfigManager,
    sessionManager: SessionManager
) : PagedSearchViewModel<Factura>() {

    private val _displayCurrency = MutableStateFlow(FacturaCurrencyDisplay.BS)
    val displayCurrency: StateFlow<FacturaCurrencyDisplay> = _displayCurrency.asStateFlow()

    private val _selectedFacturaHeader = MutableStateFlow<Factura?>(null)
    val selectedFacturaHeader: StateFlow<Factura?> = _selectedFacturaHeader.asStateFlow()

    /**
     * Starts as Loading, and each loadDetalleFactura call sets it back to Loading before its
     * request.
     */
    private val _detalleState = MutableStateFlow<UiState<FacturaDetalleResult>>(UiState.Loading)
    val detalleState: StateFlow<UiState<FacturaDetalleResult>> = _detalleState.asStateFlow()

    /**
     * Holds only the latest detail request, so an earlier one can be cancelled when another
     * factura is opened.
     */
    private var detalleJob: Job? = null

    init {
        reloadOnSessionChange(apiConfigManager, sessionManager)
    }

    override suspend fun fetch(buscar: String?, pagina: Int) =
        facturaRepository.getFacturas(buscar, pagina, PaginatedResult.DEFAULT_PAGE_LIMIT)

    override fun emptyMessage(buscar: String?) =
        if (buscar == null) "No se recibieron facturas desde el servidor."
        else "No se encontraron facturas para \"$buscar\" (por número, código o nombre del cliente)."

    override fun onSignedOut() {
        // Runs from the base class's sign-out branch, so the previous user's header is not kept;
        // detalleState is left unchanged.
        _selectedFacturaHeader.value = null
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
            // Example: a header for factura 0001 left over while 0002 is opened is replaced by
            // whatever the cache returns for 0002.
            _selectedFacturaHeader.value = facturaRepository.getCachedFacturaByNumber(factNum)
        }
        // Set before the launch so the screen shows Loading at once instead of the previous
        // factura's renglones.
        _detalleState.value = UiState.Loading
        // Cancels the earlier detail request so only the one for this factNum is meant to write
        // detalleState.
        detalleJob?.cancel()
        detalleJob = viewModelScope.launch {
            // Failures go through NetworkErrorMapper, as in the list, giving a user message plus
            // technical detail.
            facturaRepository.getDetalleFactura(factNum).fold(
                onSuccess = { result ->
                    _detalleState.value = if (result.renglones.isEmpty()) {
                        // A factura found with zero renglones becomes Empty with this message
                        // rather than Success with an empty table.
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
}
