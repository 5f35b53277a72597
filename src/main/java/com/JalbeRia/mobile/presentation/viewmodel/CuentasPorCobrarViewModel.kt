/*
 * Supplies the pending receivables list on top of PagedSearchViewModel. The base class owns the
 * query, paging, debounce and session reloads, and calls fetch for each page and emptyMessage when
 * a page has no rows. This class adds only a display currency flag, which no fetch reads.
 */
package com.JalbeRia.mobile.presentation.viewmodel

import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.SessionManager
import com.JalbeRia.mobile.domain.model.CuentaPorCobrar
import com.JalbeRia.mobile.domain.model.FacturaCurrencyDisplay
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.repository.CuentaPorCobrarRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Cuentas por cobrar: documentos pendientes paginados, búsqueda con debounce y moneda Bs/$.
 */
class CuentasPorCobrarViewModel @Inject constructor(
    private val cuentaPorCobrarRepository: CuentaPorCobrarRepository,
    apiConfigManager: ApiConfigManager,
    sessionManager: SessionManager
) : PagedSearchViewModel<CuentaPorCobrar>() {

    /**
     * Starts in BS, and changing it starts no request, since fetch never reads it.
     */
    private val _displayCurrency = MutableStateFlow(FacturaCurrencyDisplay.BS)
    val displayCurrency: StateFlow<FacturaCurrencyDisplay> = _displayCurrency.asStateFlow()

    init {
        // Called here, after _displayCurrency exists, because the base class may run the first
        // load before construction ends.
        reloadOnSessionChange(apiConfigManager, sessionManager)
    }

    /**
     * The base class passes null for a blank or all-space query, and the page size is always
     * PaginatedResult.DEFAULT_PAGE_LIMIT.
     */
    override suspend fun fetch(buscar: String?, pagina: Int) =
        cuentaPorCobrarRepository.getCuentasPorCobrar(buscar, pagina, PaginatedResult.DEFAULT_PAGE_LIMIT)

    /**
     * buscar arrives already trimmed, so the quoted text has no surrounding spaces; null selects
     * the nothing-pending message.
     */
    override fun emptyMessage(buscar: String?) =
        if (buscar == null) "No hay cuentas por cobrar pendientes."
        else "No se encontraron documentos pendientes para \"$buscar\" (por número, código o nombre del cliente)."

    fun setDisplayCurrency(currency: FacturaCurrencyDisplay) {
        _displayCurrency.value = currency
    }
}
