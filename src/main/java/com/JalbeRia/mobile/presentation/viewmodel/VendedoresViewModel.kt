/*
 * Keeps the state of the vendedores list. Every load goes through executeLoad, which runs one
 * repository request at a time and publishes Loading, Empty, Success or Error into uiState. The
 * search text, current page, pending debounce job and active load job are shared by all entry
 * points, and a generation counter decides which response may still write state. Loads start only
 * after both managers finish initializing, and again whenever the server or the signed-in user
 * changes.
 */
package com.JalbeRia.mobile.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.SessionManager
import com.JalbeRia.mobile.core.NetworkErrorMapper
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.model.SessionState
import com.JalbeRia.mobile.domain.model.Vendedor
import com.JalbeRia.mobile.domain.repository.VendedorRepository
import java.util.concurrent.atomic.AtomicLong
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
 * Listado paginado de vendedores (solo ADMIN), con la misma mecánica que [ClientesViewModel]:
 * búsqueda con debounce y páginas de una en una. El rechazo por rol llega como error del repositorio.
 */
class VendedoresViewModel @Inject constructor(
    private val vendedorRepository: VendedorRepository,
    apiConfigManager: ApiConfigManager,
    sessionManager: SessionManager
) : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _uiState = MutableStateFlow<UiState<PaginatedResult<Vendedor>>>(UiState.Loading)
    val uiState: StateFlow<UiState<PaginatedResult<Vendedor>>> = _uiState.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * The page reloaded by refresh() and by a server or user change; it is updated from the
     * server's pagina on each successful load.
     */
    private var currentPage = 1
    private var debounceJob: Job? = null
    private var activeQueryJob: Job? = null
    /**
     * Each load takes the next number, and a response is applied only if its number is still the
     * latest.
     */
    private val requestGeneration = AtomicLong(0)

    init {
        viewModelScope.launch {
            apiConfigManager.awaitInitialized()
            sessionManager.awaitInitialized()
            combine(apiConfigManager.configFlow, sessionManager.sessionState) { config, session ->
                // Reloads only when the server or the signed-in user changes.
                Triple(config.baseUrl, config.environment, (session as? SessionState.Authenticated)?.session?.usuario?.id)
            }
                .distinctUntilChanged()
                .collect { (_, _, userId) ->
                    if (userId != null) {
                        // Keeps the current query and page, so a user on page 3 whose server
                        // changes sees page 3 of the new server.
                        executeLoad(_searchQuery.value, currentPage, showFullLoading = true)
                    } else {
                        // A new user starts from page 1 with no query.
                        debounceJob?.cancel()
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
        currentPage = 1
        debounceJob?.cancel()
        activeQueryJob?.cancel()
        // Taken before the delay, so a later keystroke voids this load and any response in flight.
        val generation = requestGeneration.incrementAndGet()
        debounceJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            // Passes the generation taken above, so this load does not bump the counter again and
            // stays valid unless another load has started since.
            executeLoad(newQuery, 1, showFullLoading = true, generation = generation)
        }
    }

    fun clearSearch() {
        _searchQuery.value = ""
        currentPage = 1
        debounceJob?.cancel()
        // No explicit cancel of the active load is needed here: executeLoad cancels it, and its
        // fresh generation voids any response already in flight.
        executeLoad("", 1, showFullLoading = true)
    }

    fun refresh() {
        debounceJob?.cancel()
        // A list already on screen stays visible with only the refreshing flag set; from Loading,
        // Empty or Error the full loading state shows.
        executeLoad(_searchQuery.value, currentPage, showFullLoading = _uiState.value !is UiState.Success)
    }

    fun nextPage() {
        // Paging works from the last successful page; taps during a load or a search's debounce
        // are ignored.
        if (_isRefreshing.value || debounceJob?.isActive == true) return
        val data = (_uiState.value as? UiState.Success)?.data ?: return
        // Example: on page 2 with haySiguiente true, page 3 is requested while the list stays
        // visible.
        if (data.haySiguiente) executeLoad(_searchQuery.value, data.pagina + 1, showFullLoading = false)
    }

    fun previousPage() {
        if (_isRefreshing.value || debounceJob?.isActive == true) return
        val data = (_uiState.value as? UiState.Success)?.data ?: return
        // Both flags are checked, so page 1 never asks for page 0 even if the server reports
        // hayAnterior.
        if (data.hayAnterior && data.pagina > 1) executeLoad(_searchQuery.value, data.pagina - 1, showFullLoading = false)
    }

    private fun executeLoad(
        query: String,
        page: Int,
        showFullLoading: Boolean,
        generation: Long = requestGeneration.incrementAndGet()
    ) {
        activeQueryJob?.cancel()
        activeQueryJob = viewModelScope.launch {
            if (showFullLoading) _uiState.value = UiState.Loading else _isRefreshing.value = true
            val trimmed = query.trim()
            val result = vendedorRepository.getVendedores(buscar = trimmed.ifEmpty { null }, pagina = page, limite = PaginatedResult.DEFAULT_PAGE_LIMIT)
            // A stale response returns here without touching currentPage, uiState or the
            // refreshing flag.
            if (generation != requestGeneration.get()) return@launch
            result
                .onSuccess { data ->
                    currentPage = data.pagina
                    // An empty page becomes Empty, with a message that names the trimmed search
                    // when there was one.
                    _uiState.value = if (data.datos.isEmpty()) {
                        UiState.Empty(
                            if (trimmed.isEmpty()) "No se recibieron registros de vendedores desde el servidor."
                            else "No se encontraron vendedores para \"$trimmed\" (por código, nombre o cédula)."
                        )
                    } else {
                        UiState.Success(data)
                    }
                }
                .onFailure { error ->
                    // A ForbiddenRoleException maps to the 403 permission message.
                    val mapped = NetworkErrorMapper.map(error)
                    _uiState.value = UiState.Error(mapped.userMessage, mapped.technicalDetail)
                }
            _isRefreshing.value = false
        }
    }

    companion object {
        /**
         * Delay between the last keystroke and the search request.
         */
        private const val SEARCH_DEBOUNCE_MS = 400L
    }
}
