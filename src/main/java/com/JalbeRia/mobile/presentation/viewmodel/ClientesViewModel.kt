/*
 * Drives a paginated, searchable client list and a separate single-client detail view, both read
 * from ClienteRepository. The init block waits for the config and session managers to initialize.
 * It then reloads whenever the base URL, environment or authenticated user id changes, and clears
 * search and page when there is no user. Every list action (search, clear, refresh, paging) goes
 * through executeLoad. That method cancels the previous load job and tags the request with a
 * generation number, so only the newest response may write uiState. Detail lookups run in their
 * own detailJob and read the repository cache first.
 */
package com.JalbeRia.mobile.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.SessionManager
import com.JalbeRia.mobile.core.NetworkErrorMapper
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.Cliente
import com.JalbeRia.mobile.domain.model.ClientesQueryResult
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.model.SessionState
import com.JalbeRia.mobile.domain.repository.ClienteRepository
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
 * Estado: listado paginado, búsqueda con debounce, escucha de [ApiConfigManager.configFlow] y de la sesión.
 * Se carga al haber sesión autenticada; cambios de página desde [nextPage] / [previousPage].
 */
class ClientesViewModel @Inject constructor(
    private val clienteRepository: ClienteRepository,
    private val apiConfigManager: ApiConfigManager,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Raw search text as typed; it is trimmed only when a request is built.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _currentPage = MutableStateFlow(1)
    val currentPage: StateFlow<Int> = _currentPage.asStateFlow()

    /**
     * Starts as Loading and goes back to Loading when the session has no authenticated user.
     */
    private val _uiState = MutableStateFlow<UiState<ClientesQueryResult>>(UiState.Loading)
    val uiState: StateFlow<UiState<ClientesQueryResult>> = _uiState.asStateFlow()

    /** Actualización en segundo plano (paginación / pull) sin ocultar el listado. */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * Detail state for the cliente opened last; it is independent of the list state.
     */
    private val _selectedClienteState = MutableStateFlow<UiState<Cliente>>(UiState.Loading)
    val selectedClienteState: StateFlow<UiState<Cliente>> = _selectedClienteState.asStateFlow()

    private var debounceJob: Job? = null
    private var activeQueryJob: Job? = null
    private var detailJob: Job? = null
    /**
     * Counter of list requests. A response whose generation differs from the current value is
     * discarded, so only the latest request can update uiState.
     */
    private val requestGeneration = AtomicLong(0)

    init {
        viewModelScope.launch {
            // Both managers are awaited before combining, so the first emission already carries
            // initialized config and session values.
            apiConfigManager.awaitInitialized()
            sessionManager.awaitInitialized()
            combine(
                apiConfigManager.configFlow,
                sessionManager.sessionState
            ) { config, session ->
                val uid = (session as? SessionState.Authenticated)?.session?.usuario?.id
                // Only baseUrl, environment and user id are compared by distinctUntilChanged.
                // Other session changes with the same user id therefore do not trigger a reload.
                Triple(config.baseUrl, config.environment, uid)
            }
                .distinctUntilChanged()
                .collect { (_, _, userId) ->
                    if (userId != null) {
                        // The current query and page are kept, so a config switch reloads the same
                        // view against the new server.
                        executeLoad(
                            query = _searchQuery.value,
                            page = _currentPage.value,
                            showFullLoading = true
                        )
                    } else {
                        // With no user, pending loads are cancelled and search and page are reset,
                        // so a later login starts from page 1 with an empty query.
                        debounceJob?.cancel()
                        activeQueryJob?.cancel()
                        _searchQuery.value = ""
                        _currentPage.value = 1
                        _uiState.value = UiState.Loading
                    }
                }
        }
    }

    /**
     * Resets to page 1 and starts a debounce. For example, typing "a" then "b" within 400 ms moves
     * the generation to N for "a" and then N+1 for "b". The "a" job is cancelled, so only "b"
     * loads, using generation N+1.
     */
    fun onSearchQueryChange(newQuery: String) {
        _searchQuery.value = newQuery
        _currentPage.value = 1
        debounceJob?.cancel()
        activeQueryJob?.cancel()
        // The generation is bumped at keystroke time, so a load already in flight is discarded as
        // soon as the text changes, not after the delay.
        val generation = requestGeneration.incrementAndGet()
        debounceJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            executeLoad(newQuery, 1, showFullLoading = true, generation = generation)
        }
    }

    /**
     * Skips the debounce. executeLoad takes a fresh generation, which also invalidates any earlier
     * load.
     */
    fun searchImmediately() {
        debounceJob?.cancel()
        _currentPage.value = 1
        executeLoad(_searchQuery.value, 1, showFullLoading = true)
    }

    fun clearSearch() {
        // Nothing to clear, so a redundant reload is avoided.
        if (_searchQuery.value.isEmpty() && _currentPage.value == 1) return
        _searchQuery.value = ""
        _currentPage.value = 1
        debounceJob?.cancel()
        executeLoad("", 1, showFullLoading = true)
    }

    fun refresh() {
        debounceJob?.cancel()
        // A visible Success list stays on screen and only isRefreshing is raised. Empty, Error or
        // Loading states show full Loading instead.
        executeLoad(
            _searchQuery.value,
            _currentPage.value,
            showFullLoading = _uiState.value !is UiState.Success
        )
    }

    fun nextPage() {
        // Page changes are ignored while a background load runs, so repeated taps cannot skip
        // pages, and while a new search waits out its debounce.
        if (_isRefreshing.value || debounceJob?.isActive == true) return
        // Paging works only from a Success state; Empty, Error and Loading are ignored.
        val data = (_uiState.value as? UiState.Success)?.data ?: return
        if (!data.haySiguiente) return
        // The next page comes from the server's pagina, not from _currentPage.
        val next = data.pagina + 1
        _currentPage.value = next
        executeLoad(_searchQuery.value, next, showFullLoading = false)
    }

    fun previousPage() {
        if (_isRefreshing.value || debounceJob?.isActive == true) return
        val data = (_uiState.value as? UiState.Success)?.data ?: return
        // pagina <= 1 is checked as well, so page 0 is never requested even if hayAnterior is
        // true.
        if (!data.hayAnterior || data.pagina <= 1) return
        val prev = data.pagina - 1
        _currentPage.value = prev
        executeLoad(_searchQuery.value, prev, showFullLoading = false)
    }

    /**
     * @param generation Si no se indica, se incrementa [requestGeneration]; las respuestas de
     * generaciones anteriores se descartan.
     */
    private fun executeLoad(
        query: String,
        page: Int,
        showFullLoading: Boolean,
        generation: Long = requestGeneration.incrementAndGet()
    ) {
        // Cancelling the previous job keeps at most one list load running.
        activeQueryJob?.cancel()
        activeQueryJob = viewModelScope.launch {
            if (showFullLoading) {
                _uiState.value = UiState.Loading
            } else {
                _isRefreshing.value = true
            }
            val trimmed = query.trim()
            // A blank or whitespace-only query is sent as null, meaning no filter.
            val q = trimmed.ifEmpty { null }

            val result = clienteRepository.getClientes(
                buscar = q,
                pagina = page,
                limite = PaginatedResult.DEFAULT_PAGE_LIMIT
            )
            // A stale response leaves every flow untouched, including isRefreshing, which the
            // newer load resets when it finishes.
            if (generation != requestGeneration.get()) return@launch

            result
                .onSuccess { data ->
                    _currentPage.value = data.pagina
                    if (data.datos.isEmpty()) {
                        val message = if (trimmed.isEmpty()) {
                            "No se recibieron registros de clientes desde el servidor."
                        } else {
                            "No se encontraron clientes para \"$trimmed\" " +
                                "(por código, nombre o RIF)."
                        }
                        _uiState.value = UiState.Empty(message)
                    } else {
                        // Rows with a repeated coCli are dropped, keeping the first. For example,
                        // codes A, B, A become A, B. The pagination fields stay as received.
                        val dedupedDatos = data.datos.distinctBy { it.coCli }
                        _uiState.value = UiState.Success(data.copy(datos = dedupedDatos))
                    }
                }
                .onFailure { error ->
                    val mapped = NetworkErrorMapper.map(error)
                    _uiState.value = UiState.Error(
                        message = mapped.userMessage,
                        technicalDetail = mapped.technicalDetail
                    )
                }

            // Reached after both success and failure. A cancelled job does not reach it.
            _isRefreshing.value = false
        }
    }

    fun loadClienteDetail(coCli: String) {
        // Only the cliente opened last may fill the detail; an earlier lookup still running is
        // cancelled. A cached hit avoids the network call and never shows Loading.
        detailJob?.cancel()
        // The cache check runs synchronously before any coroutine is launched.
        val cached = clienteRepository.getCachedClienteByCode(coCli)
        if (cached != null) {
            _selectedClienteState.value = UiState.Success(cached)
            return
        }
        detailJob = viewModelScope.launch {
            _selectedClienteState.value = UiState.Loading
            // The code is used as a search term with page 1 and limit 20. The match is then picked
            // from those results.
            clienteRepository.getClientes(
                buscar = coCli,
                pagina = 1,
                limite = 20
            )
                .onSuccess { data ->
                    // Coincidencia exacta por código; si no la hay, el primer resultado.
                    val match = data.datos.firstOrNull { it.coCli.equals(coCli.trim(), ignoreCase = true) }
                        ?: data.datos.firstOrNull()
                    if (match != null) {
                        _selectedClienteState.value = UiState.Success(match)
                    } else {
                        _selectedClienteState.value = UiState.Empty(
                            "No se encontró la ficha del cliente con código $coCli."
                        )
                    }
                }
                .onFailure { error ->
                    val mapped = NetworkErrorMapper.map(error)
                    _selectedClienteState.value = UiState.Error(
                        message = mapped.userMessage,
                        technicalDetail = mapped.technicalDetail
                    )
                }
        }
    }

    companion object {
        /**
         * Quiet time in milliseconds after the last keystroke before a search request is sent.
         */
        private const val SEARCH_DEBOUNCE_MS = 400L
    }
}
