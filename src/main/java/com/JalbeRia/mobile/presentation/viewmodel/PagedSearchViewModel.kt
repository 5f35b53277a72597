package com.JalbeRia.mobile.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.SessionManager
import com.JalbeRia.mobile.core.NetworkErrorMapper
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.model.SessionState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Search (with debounce), paging and reload on session change, shared by the Facturas and Cuentas
 * por cobrar lists so both behave the same; each subclass only says how a page is fetched and what
 * an empty page says. (VendedoresViewModel follows [ClientesViewModel]'s rules instead: full
 * loading on search, paging ignored while a page loads.)
 */
abstract class PagedSearchViewModel<T> : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _uiState = MutableStateFlow<UiState<PaginatedResult<T>>>(UiState.Loading)
    val uiState: StateFlow<UiState<PaginatedResult<T>>> = _uiState.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private var currentPage = 1
    private var debounceJob: Job? = null
    private var activeQueryJob: Job? = null

    /** One page of the list; [buscar] is null when there is no query. */
    protected abstract suspend fun fetch(buscar: String?, pagina: Int): Result<PaginatedResult<T>>

    /** Text of an empty page; [buscar] is null when there was no query. */
    protected abstract fun emptyMessage(buscar: String?): String

    /** Drops what the subclass keeps of the user who just signed out. */
    protected open fun onSignedOut() {}

    /**
     * Called from the subclass's `init`, after its own fields, rather than from this class's: the
     * first load may run before the constructor returns, and it calls [fetch] and [onSignedOut].
     */
    protected fun reloadOnSessionChange(apiConfigManager: ApiConfigManager, sessionManager: SessionManager) {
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
                        debounceJob?.cancel()
                        activeQueryJob?.cancel()
                        _searchQuery.value = ""
                        currentPage = 1
                        onSignedOut()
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

    private fun load(query: String, page: Int) {
        // Cancelling the previous request is enough to drop a stale answer: the repository's
        // withContext throws on return once its job is cancelled.
        activeQueryJob?.cancel()
        activeQueryJob = viewModelScope.launch {
            // The list stays on screen while another page or a refresh loads.
            if (_uiState.value is UiState.Success) _isRefreshing.value = true else _uiState.value = UiState.Loading
            val q = query.trim().takeIf { it.isNotEmpty() }
            val response = fetch(q, page)
            _isRefreshing.value = false
            response.fold(
                onSuccess = { result ->
                    currentPage = result.pagina
                    _uiState.value = if (result.datos.isNotEmpty()) UiState.Success(result) else UiState.Empty(emptyMessage(q))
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
