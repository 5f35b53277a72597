/*
 * Holds a searchable, paged list of articles and the detail of one article, and exposes both to
 * the screen as state flows. Every list load goes through executeLoad. It cancels the running list
 * job, tags the request with a generation number, and drops the response if a newer request
 * started or the search text changed in the meantime. First-page loads replace the gathered rows,
 * while next-page loads append only rows not already present. The init block waits for config and
 * session setup, reloads page one whenever the server or signed-in user changes, and clears all
 * list state on sign-out.
 */
package com.JalbeRia.mobile.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.SessionManager
import com.JalbeRia.mobile.core.NetworkErrorMapper
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.model.SessionState
import com.JalbeRia.mobile.domain.repository.ArticuloRepository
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
 * The repository is kept for every load; the config and session managers are used only by the init
 * block.
 */
class ArticulosViewModel @Inject constructor(
    private val articuloRepository: ArticuloRepository,
    apiConfigManager: ApiConfigManager,
    sessionManager: SessionManager
) : ViewModel() {

    /**
     * Updated on every keystroke, while the load that uses it waits for the debounce.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Page number of the last successful response; set back to 1 before each first-page load.
     */
    private val _currentPage = MutableStateFlow(1)
    val currentPage: StateFlow<Int> = _currentPage.asStateFlow()

    /**
     * Starts as Loading, so the screen shows a spinner until both managers are ready and the first
     * load ends.
     */
    private val _uiState = MutableStateFlow<UiState<PaginatedResult<Articulo>>>(UiState.Loading)
    val uiState: StateFlow<UiState<PaginatedResult<Articulo>>> = _uiState.asStateFlow()

    /**
     * Set only by first-page loads started with showFullLoading false, such as refresh over shown
     * rows or previousPage.
     */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * While set, loadNextPage and previousPage return without doing anything.
     */
    private val _isLoadingNextPage = MutableStateFlow(false)
    val isLoadingNextPage: StateFlow<Boolean> = _isLoadingNextPage.asStateFlow()

    private val _selectedArticuloState = MutableStateFlow<UiState<Articulo>>(UiState.Loading)
    val selectedArticuloState: StateFlow<UiState<Articulo>> = _selectedArticuloState.asStateFlow()

    /**
     * Rows of every page merged so far for the current query, in arrival order; Success states
     * carry a copy, not this list.
     */
    private val accumulatedArticulos = mutableListOf<Articulo>()
    /**
     * Page numbers already merged, so the same page is never requested or appended twice.
     */
    private val loadedPages = mutableSetOf<Int>()
    /**
     * Raised for each new request; a response whose generation no longer matches the current value
     * is dropped.
     */
    private val requestGeneration = AtomicLong(0L)

    /**
     * Pending keystroke load; while it is active, loadNextPage does nothing.
     */
    private var debounceJob: Job? = null
    /**
     * The list load running now; each executeLoad cancels it before launching the next one.
     */
    private var activeQueryJob: Job? = null
    private var detailJob: Job? = null

    companion object {
        private const val SEARCH_DEBOUNCE_MS = 400L
    }

    init {
        viewModelScope.launch {
            // Both managers must finish setup before their flows are read.
            apiConfigManager.awaitInitialized()
            sessionManager.awaitInitialized()
            // The user key joins session id, user id, username and coVen, so a new session or
            // another user changes the triple even when the config stays the same.
            // distinctUntilChanged lets only such real changes through, and a null key means no
            // signed-in user.
            combine(
                apiConfigManager.configFlow,
                sessionManager.sessionState
            ) { config, session ->
                val userKey = (session as? SessionState.Authenticated)?.session?.let {
                    "${it.sessionId}_${it.usuario.id}_${it.usuario.username}_${it.usuario.coVen.orEmpty()}"
                }
                Triple(config.baseUrl, config.environment, userKey)
            }
                .distinctUntilChanged()
                .collect { (_, _, userKey) ->
                    if (userKey != null) {
                        // Reloads page one with the current search text after each change of base
                        // URL, environment or user.
                        resetAndLoadFirstPage(_searchQuery.value, showFullLoading = true)
                    } else {
                        // On sign-out, pending and running list loads stop, and the search text,
                        // paging and rows return to their start with Loading shown.
                        debounceJob?.cancel()
                        activeQueryJob?.cancel()
                        accumulatedArticulos.clear()
                        loadedPages.clear()
                        _searchQuery.value = ""
                        _currentPage.value = 1
                        _isLoadingNextPage.value = false
                        _uiState.value = UiState.Loading
                    }
                }
        }
    }

    /** Input por tecleo: la carga real aplica **debounce**; se invalida por generación si llega otra pulsación. */
    fun onSearchQueryChange(newQuery: String) {
        // Paging and rows are reset at once, before the delay ends.
        _searchQuery.value = newQuery
        _currentPage.value = 1
        _isLoadingNextPage.value = false
        accumulatedArticulos.clear()
        loadedPages.clear()
        debounceJob?.cancel()
        activeQueryJob?.cancel()
        // The generation is taken now, so any load started during the delay makes this response
        // stale.
        val gen = requestGeneration.incrementAndGet()
        debounceJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            executeLoad(
                query = newQuery,
                page = 1,
                accumulate = false,
                showFullLoading = true,
                requestGen = gen,
            )
        }
    }

    /** Cancela el debounce pendiente y carga el texto actual de inmediato. */
    fun searchImmediately() {
        // Skips the rest of the delay; resetAndLoadFirstPage raises the generation, which also
        // stales older responses.
        debounceJob?.cancel()
        resetAndLoadFirstPage(_searchQuery.value, showFullLoading = true)
    }

    fun clearSearch() {
        // When the text is already empty, the page is 1 and rows are shown, the list would come
        // back the same, so nothing is reloaded.
        if (_searchQuery.value.isEmpty() && _currentPage.value == 1 && accumulatedArticulos.isNotEmpty()) {
            return
        }
        _searchQuery.value = ""
        debounceJob?.cancel()
        resetAndLoadFirstPage("", showFullLoading = true)
    }

    fun refresh() {
        debounceJob?.cancel()
        // If data is already shown, it stays on screen with isRefreshing set; otherwise the full
        // Loading state is shown.
        resetAndLoadFirstPage(_searchQuery.value, showFullLoading = _uiState.value !is UiState.Success)
    }

    fun loadNextPage() {
        // While a new search waits out its debounce, the rows on screen belong to the old query,
        // so their next page is not asked for.
        if (_isRefreshing.value || _isLoadingNextPage.value || debounceJob?.isActive == true) return
        // Loading, Empty and Error states stop here.
        val current = (_uiState.value as? UiState.Success)?.data ?: return
        // Counts are used as a second test. For example, 20 rows of 45 total on page 1 of 3 means
        // more pages exist even if haySiguiente is false.
        val hasMoreByCount = current.datos.size < current.totalRegistros && current.pagina < current.totalPaginas
        if (!current.haySiguiente && !hasMoreByCount) return
        val nextPage = current.pagina + 1
        // Guards against asking again for a page that is already merged.
        if (loadedPages.contains(nextPage)) return
        executeLoad(
            query = _searchQuery.value,
            page = nextPage,
            accumulate = true,
            showFullLoading = false,
        )
    }

    /**
     * Same behaviour as loadNextPage.
     */
    fun nextPage() = loadNextPage()

    /**
     * Because rows accumulate, going back reloads page one without the full Loading state instead
     * of loading pagina minus one.
     */
    fun previousPage() {
        if (_isRefreshing.value || _isLoadingNextPage.value) return
        val current = (_uiState.value as? UiState.Success)?.data ?: return
        if (!current.hayAnterior) return
        if (current.pagina <= 1) return
        resetAndLoadFirstPage(_searchQuery.value, showFullLoading = false)
    }

    /**
     * Shared by every reload that starts the list over from page one.
     */
    private fun resetAndLoadFirstPage(query: String, showFullLoading: Boolean) {
        _currentPage.value = 1
        _isLoadingNextPage.value = false
        accumulatedArticulos.clear()
        loadedPages.clear()
        executeLoad(
            query = query,
            page = 1,
            accumulate = false,
            showFullLoading = showFullLoading,
        )
    }

    /**
     * The default requestGen raises the generation on each call, so every earlier request becomes
     * stale. onSearchQueryChange passes the value it took before its delay.
     */
    private fun executeLoad(
        query: String,
        page: Int,
        accumulate: Boolean,
        showFullLoading: Boolean,
        requestGen: Long = requestGeneration.incrementAndGet(),
    ) {
        activeQueryJob?.cancel()
        activeQueryJob = viewModelScope.launch {
            // An append sets isLoadingNextPage, a full load replaces the shown rows with Loading,
            // and any other load sets isRefreshing while keeping the current state.
            if (accumulate) {
                _isLoadingNextPage.value = true
            } else if (showFullLoading) {
                _uiState.value = UiState.Loading
            } else {
                _isRefreshing.value = true
            }
            // Blank or whitespace-only text is sent as null, so the repository gets no filter.
            val q = query.trim().takeIf { it.isNotEmpty() }
            // While this call suspends, other calls may raise the generation or change the search
            // text, which is checked next.
            val response = articuloRepository.getArticulos(q, page, PaginatedResult.DEFAULT_PAGE_LIMIT)
            // Respuesta obsoleta: otra petición o búsqueda la reemplazó
            if (requestGen != requestGeneration.get() || query.trim() != _searchQuery.value.trim()) {
                // Only the indicators are cleared; rows and uiState are left for the newer
                // request.
                _isLoadingNextPage.value = false
                _isRefreshing.value = false
                return@launch
            }
            response.fold(
                onSuccess = { result ->
                    _currentPage.value = result.pagina
                    var appendedNewRows = false
                    if (!accumulate) {
                        // A first-page result replaces all rows and the merged-page record.
                        accumulatedArticulos.clear()
                        loadedPages.clear()
                        accumulatedArticulos.addAll(result.datos)
                        loadedPages.add(result.pagina)
                        appendedNewRows = result.datos.isNotEmpty()
                    } else {
                        // add returns false for a page already merged, so a repeated page adds
                        // nothing and appendedNewRows stays false.
                        if (loadedPages.add(result.pagina)) {
                            // Rows are matched by code, warehouse (empty when null) and
                            // description.
                            val existingIds = accumulatedArticulos.map {
                                "${it.coArt}|${it.coAlma.orEmpty()}|${it.artDes}"
                            }.toHashSet()
                            for (item in result.datos) {
                                val itemId = "${item.coArt}|${item.coAlma.orEmpty()}|${item.artDes}"
                                // Rows whose coArt is "S/C" are always appended, even when their
                                // key matches an existing row.
                                if (item.coArt == "S/C" || existingIds.add(itemId)) {
                                    accumulatedArticulos.add(item)
                                    appendedNewRows = true
                                }
                            }
                        }
                    }
                    _isRefreshing.value = false
                    _isLoadingNextPage.value = false
                    if (accumulatedArticulos.isEmpty()) {
                        // The message depends on whether a search text was used.
                        val msg = if (query.trim().isEmpty()) {
                            "No se recibieron registros de artículos desde el servidor."
                        } else {
                            "No se encontraron artículos para \"${query.trim()}\" (por código o descripción)."
                        }
                        _uiState.value = UiState.Empty(msg)
                    } else {
                        // A copy is published, so later changes to the gathered list do not alter
                        // a state already emitted.
                        val snapshot = accumulatedArticulos.toList()
                        // A page that added no new rows ends paging. For example, if page 2
                        // returns only duplicates, haySiguiente becomes false and loadNextPage
                        // stops asking.
                        val mayContinue = appendedNewRows && (
                            result.haySiguiente ||
                                (snapshot.size < result.totalRegistros && result.pagina < result.totalPaginas)
                        )
                        // Page metadata comes from the last response, but datos holds every
                        // gathered row.
                        _uiState.value = UiState.Success(
                            result.copy(
                                datos = snapshot,
                                haySiguiente = mayContinue,
                            )
                        )
                    }
                },
                onFailure = { thr ->
                    _isRefreshing.value = false
                    _isLoadingNextPage.value = false
                    if (!accumulate || accumulatedArticulos.isEmpty()) {
                        // Reached only for first-page loads or when no rows exist; a failed next
                        // page over shown rows keeps the Success state.
                        val mapped = NetworkErrorMapper.map(thr)
                        _uiState.value = UiState.Error(mapped.userMessage, mapped.technicalDetail)
                    }
                },
            )
        }
    }

    /**
     * A cached article is shown at once, and the full detail is then fetched to replace it.
     */
    fun loadArticuloDetail(coArt: String) {
        val cached = articuloRepository.getCachedArticuloByCode(coArt)
        if (cached != null) {
            _selectedArticuloState.value = UiState.Success(cached)
        } else {
            _selectedArticuloState.value = UiState.Loading
        }
        // Only the article opened last may fill the detail; an earlier request still running is
        // cancelled.
        detailJob?.cancel()
        detailJob = viewModelScope.launch {
            articuloRepository.getArticuloDetail(coArt).fold(
                onSuccess = { articulo ->
                    _selectedArticuloState.value = UiState.Success(articulo)
                },
                onFailure = { throwable ->
                    if (cached == null) {
                        // When a cached copy is on screen, a failed fetch leaves it in place; the
                        // error is shown only when nothing was cached.
                        val mapped = NetworkErrorMapper.map(throwable)
                        _selectedArticuloState.value =
                            UiState.Error(mapped.userMessage, mapped.technicalDetail)
                    }
                },
            )
        }
    }
}
