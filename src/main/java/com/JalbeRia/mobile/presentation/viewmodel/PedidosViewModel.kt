/*
 * Holds the whole pedido entry flow in one ViewModel. A cart's unit count and total are recomputed
 * together in setCart, next to the chosen cliente, moneda and comment. Two independent debounced
 * searches, for the catálogo and for clientes, feed the pickers. confirmPedido checks cliente and
 * cart, then sends everything with the current idempotency key. On success it clears cart, cliente
 * and comment and draws a new key; on failure it keeps them, so a retry reuses the key.
 * createdPedido stays set until dismissConfirmation, and submissionError until the next
 * confirmPedido call.
 */
package com.JalbeRia.mobile.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.JalbeRia.mobile.core.NetworkErrorMapper
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.domain.model.Cliente
import com.JalbeRia.mobile.domain.model.ClientesQueryResult
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.model.PedidoCartItem
import com.JalbeRia.mobile.domain.model.PedidoCreadoResult
import com.JalbeRia.mobile.domain.repository.ArticuloRepository
import com.JalbeRia.mobile.domain.repository.ClienteRepository
import com.JalbeRia.mobile.domain.repository.PedidoRepository
import java.math.BigDecimal
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Error del último envío; isConflict409 distingue el conflicto de idempotencia del resto.
 */
data class PedidoSubmissionError(
    val message: String,
    val isConflict409: Boolean,
)

/**
 * Carrito, cliente, moneda y envío de un pedido, más las búsquedas del catálogo y de clientes.
 * Una misma Idempotency-Key se conserva entre reintentos hasta que el pedido se crea.
 */
class PedidosViewModel @Inject constructor(
    private val pedidoRepository: PedidoRepository,
    private val articuloRepository: ArticuloRepository,
    private val clienteRepository: ClienteRepository,
) : ViewModel() {

    /**
     * Written only through setCart, so totalUnits and totalPedido always match it.
     */
    private val _cartItems = MutableStateFlow<List<PedidoCartItem>>(emptyList())
    val cartItems: StateFlow<List<PedidoCartItem>> = _cartItems.asStateFlow()

    private val _totalUnits = MutableStateFlow(0)
    val totalUnits: StateFlow<Int> = _totalUnits.asStateFlow()

    /**
     * Seeded by calculateTotal itself, so the first value follows the same rule as every later
     * one.
     */
    private val _totalPedido = MutableStateFlow(PedidoCartItem.calculateTotal(emptyList()))
    val totalPedido: StateFlow<BigDecimal> = _totalPedido.asStateFlow()

    private val _selectedCliente = MutableStateFlow<Cliente?>(null)
    val selectedCliente: StateFlow<Cliente?> = _selectedCliente.asStateFlow()

    /**
     * Default moneda, passed unchanged to crearPedido unless onSelectMoneda replaces it.
     */
    private val _selectedMoneda = MutableStateFlow("US$")
    val selectedMoneda: StateFlow<String> = _selectedMoneda.asStateFlow()

    private val _comentario = MutableStateFlow("")
    val comentario: StateFlow<String> = _comentario.asStateFlow()

    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()

    private val _submissionError = MutableStateFlow<PedidoSubmissionError?>(null)
    val submissionError: StateFlow<PedidoSubmissionError?> = _submissionError.asStateFlow()

    private val _createdPedido = MutableStateFlow<PedidoCreadoResult?>(null)
    val createdPedido: StateFlow<PedidoCreadoResult?> = _createdPedido.asStateFlow()

    private val _catalogoQuery = MutableStateFlow("")
    val catalogoQuery: StateFlow<String> = _catalogoQuery.asStateFlow()

    /**
     * Stays Loading until loadCatalogo or onCatalogoQueryChange runs; nothing here loads it on
     * creation.
     */
    private val _catalogoState = MutableStateFlow<UiState<PaginatedResult<Articulo>>>(UiState.Loading)
    val catalogoState: StateFlow<UiState<PaginatedResult<Articulo>>> = _catalogoState.asStateFlow()

    private val _clienteQuery = MutableStateFlow("")
    val clienteQuery: StateFlow<String> = _clienteQuery.asStateFlow()

    /**
     * Stays Loading until loadClientes or onClienteQueryChange runs.
     */
    private val _clientesState = MutableStateFlow<UiState<ClientesQueryResult>>(UiState.Loading)
    val clientesState: StateFlow<UiState<ClientesQueryResult>> = _clientesState.asStateFlow()

    // Kept across failed attempts so a retry cannot create the pedido twice; renewed on success.
    private var idempotencyKey = UUID.randomUUID().toString()
    /**
     * Each search has its own job, so typing in one picker never cancels the other search.
     */
    private var catalogoJob: Job? = null
    private var clientesJob: Job? = null

    fun selectCliente(cliente: Cliente) {
        _selectedCliente.value = cliente
    }

    fun onSelectMoneda(moneda: String) {
        _selectedMoneda.value = moneda
    }

    fun onComentarioChange(text: String) {
        _comentario.value = text
    }

    /** Adds one unit, or one more of a line already in the cart; an artículo without stock is not added. */
    fun addToCart(articulo: Articulo) {
        // Lines are keyed by coArt, so a repeat add goes through updateQuantity and the stock cap
        // still applies; for example, cantidad 3 with maxDisponible 3 stays 3.
        val existing = _cartItems.value.firstOrNull { it.coArt == articulo.coArt }
        if (existing != null) {
            updateQuantity(articulo.coArt, existing.cantidad + 1)
            return
        }
        val item = PedidoCartItem(
            coArt = articulo.coArt,
            artDes = articulo.artDes,
            modelo = articulo.modelo,
            uniVenta = articulo.uniVenta,
            precVta1 = articulo.precVta1Decimal,
            disponible = articulo.disponible,
            cantidad = 1,
        )
        // An artículo whose maxDisponible is below 1 is left out, and no error state is set.
        if (item.maxDisponible >= 1) setCart(_cartItems.value + item)
    }

    /** The quantity stays between 1 and the stock available for the line. */
    fun updateQuantity(coArt: String, cantidad: Int) {
        setCart(_cartItems.value.map {
            // The upper bound is applied first, then the lower one. For example, 5 with
            // maxDisponible 4 gives 4, and 0 or a negative value gives 1. An unknown coArt leaves
            // the lines unchanged but still recomputes the totals.
            if (it.coArt == coArt) it.copy(cantidad = cantidad.coerceAtMost(it.maxDisponible).coerceAtLeast(1)) else it
        })
    }

    fun removeFromCart(coArt: String) {
        // Removing a coArt not in the cart leaves the lines as they were.
        setCart(_cartItems.value.filterNot { it.coArt == coArt })
    }

    fun confirmPedido() {
        // A call while a submission is marked in progress does nothing.
        if (_isSubmitting.value) return
        // Cliente and cart are captured before the launch; moneda and comentario are read when the
        // request is built.
        val cliente = _selectedCliente.value
        val items = _cartItems.value
        if (cliente == null || items.isEmpty()) {
            // If both are missing, the cliente message is shown; isConflict409 is false because no
            // request was made.
            _submissionError.value = PedidoSubmissionError(
                message = if (cliente == null) "Seleccione un cliente antes de confirmar el pedido."
                else "Agregue al menos un artículo al carrito antes de confirmar el pedido.",
                isConflict409 = false,
            )
            return
        }
        viewModelScope.launch {
            _isSubmitting.value = true
            // The last error is cleared only when a real attempt starts, not on validation
            // failures.
            _submissionError.value = null
            pedidoRepository.crearPedido(
                coCli = cliente.coCli,
                cliDes = cliente.cliDes,
                items = items,
                idempotencyKey = idempotencyKey,
                moneda = _selectedMoneda.value,
                comentario = _comentario.value,
            )
                .onSuccess { created ->
                    // The next pedido starts empty and gets its own key.
                    _createdPedido.value = created
                    // setCart also resets totalUnits to 0 and totalPedido to the empty-list total.
                    setCart(emptyList())
                    _selectedCliente.value = null
                    _comentario.value = ""
                    // A new key is drawn only here; any failure, including a 409, keeps the
                    // current key for the retry.
                    idempotencyKey = UUID.randomUUID().toString()
                }
                .onFailure { error ->
                    val mapped = NetworkErrorMapper.map(error)
                    // An HTTP 409 marks the idempotency conflict; every other failure, even one
                    // without an HTTP code, gets false.
                    _submissionError.value = PedidoSubmissionError(mapped.userMessage, mapped.httpCode == 409)
                }
            // Reset after either outcome, so confirmPedido accepts calls again.
            _isSubmitting.value = false
        }
    }

    fun dismissConfirmation() {
        // Clears only the success notice; cart, cliente and comment were already reset when the
        // pedido was created.
        _createdPedido.value = null
    }

    fun onCatalogoQueryChange(query: String) {
        _catalogoQuery.value = query
        // Each keystroke cancels the pending search and waits 400 ms, so only the last query in a
        // burst reaches the repository.
        loadCatalogo(SEARCH_DEBOUNCE_MS)
    }

    /**
     * A direct call defaults to no delay and still cancels any pending debounced search.
     */
    fun loadCatalogo(debounceMs: Long = 0) {
        catalogoJob?.cancel()
        catalogoJob = viewModelScope.launch {
            delay(debounceMs)
            // Loading is set only after the delay, so the previous results stay visible while the
            // user is still typing.
            _catalogoState.value = UiState.Loading
            // The flow, not an argument, is read after the delay, so the latest text is used;
            // blank becomes null, meaning no filter, and only page 1 is fetched.
            val query = _catalogoQuery.value.trim()
            articuloRepository.getArticulos(buscar = query.ifEmpty { null }, pagina = 1, limite = PaginatedResult.DEFAULT_PAGE_LIMIT)
                .onSuccess {
                    // An empty page becomes Empty, with the trimmed query quoted in the message.
                    _catalogoState.value =
                        if (it.datos.isEmpty()) UiState.Empty("No se encontraron artículos para \"$query\".") else UiState.Success(it)
                }
                .onFailure { _catalogoState.value = it.toUiError() }
        }
    }

    fun onClienteQueryChange(query: String) {
        _clienteQuery.value = query
        loadClientes(SEARCH_DEBOUNCE_MS)
    }

    /**
     * Same shape as loadCatalogo, using the cliente query, its own job and its own state.
     */
    fun loadClientes(debounceMs: Long = 0) {
        clientesJob?.cancel()
        clientesJob = viewModelScope.launch {
            delay(debounceMs)
            _clientesState.value = UiState.Loading
            val query = _clienteQuery.value.trim()
            clienteRepository.getClientes(buscar = query.ifEmpty { null }, pagina = 1, limite = PaginatedResult.DEFAULT_PAGE_LIMIT)
                .onSuccess {
                    // An empty result becomes Empty, with the trimmed query quoted.
                    _clientesState.value =
                        if (it.datos.isEmpty()) UiState.Empty("No se encontraron clientes para \"$query\".") else UiState.Success(it)
                }
                .onFailure { _clientesState.value = it.toUiError() }
        }
    }

    /**
     * The only writer of the cart and its two totals, which keeps them in step; for example,
     * cantidades 2 and 3 give totalUnits 5.
     */
    private fun setCart(items: List<PedidoCartItem>) {
        _cartItems.value = items
        _totalUnits.value = items.sumOf { it.cantidad }
        _totalPedido.value = PedidoCartItem.calculateTotal(items)
    }

    /**
     * Same mapping as confirmPedido, but without the 409 flag; both search states use it.
     */
    private fun Throwable.toUiError(): UiState.Error {
        val mapped = NetworkErrorMapper.map(this)
        return UiState.Error(mapped.userMessage, mapped.technicalDetail)
    }

    companion object {
        /**
         * Same 400 ms as PagedSearchViewModel's debounce, but declared separately, so changing one
         * leaves the other as it is.
         */
        private const val SEARCH_DEBOUNCE_MS = 400L
    }
}
