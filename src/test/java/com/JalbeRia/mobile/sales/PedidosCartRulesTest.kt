/*
 * Exercises PedidosViewModel without UI or network. The pedido repository is an in-memory object
 * that records every Idempotency-Key it is handed and fails on demand through failNext. The
 * artículo and cliente repositories throw NotImplementedError if a suspend method is called and
 * return null from the cached lookups. setUp swaps Dispatchers.Main for an unconfined test
 * dispatcher, so work the view model launches on Main runs inside each call and its state can be
 * asserted on the next line.
 */
package com.JalbeRia.mobile.sales

import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.domain.model.Cliente
import com.JalbeRia.mobile.domain.model.ClientesQueryResult
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.model.PedidoCartItem
import com.JalbeRia.mobile.domain.model.PedidoCreadoResult
import com.JalbeRia.mobile.domain.repository.ArticuloRepository
import com.JalbeRia.mobile.domain.repository.ClienteRepository
import com.JalbeRia.mobile.domain.repository.PedidoRepository
import com.JalbeRia.mobile.presentation.viewmodel.PedidosViewModel
import java.io.IOException
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The cart's stock cap and totals, and one Idempotency-Key per pedido across retries. */
@OptIn(ExperimentalCoroutinesApi::class)
class PedidosCartRulesTest {
    private val keys = mutableListOf<String>()
    /**
     * Checked on each call, so the test can fail one attempt and let the next succeed.
     */
    private var failNext = false

    private val pedidos = object : PedidoRepository {
        override suspend fun crearPedido(
            coCli: String, cliDes: String, items: List<PedidoCartItem>, idempotencyKey: String, moneda: String, comentario: String,
        ): Result<PedidoCreadoResult> {
            // Recorded before the failure check, so keys gets one entry per attempt, failed ones
            // included, and attempts can be compared by index.
            keys += idempotencyKey
            if (failNext) return Result.failure(IOException("caído"))
            return Result.success(
                PedidoCreadoResult("OK", "Pedido creado", keys.size.toLong(), coCli, cliDes, moneda, PedidoCartItem.calculateTotal(items), idempotencyKey, emptyList())
            )
        }
    }
    private val articulos = object : ArticuloRepository {
        override suspend fun getArticulos(buscar: String?, pagina: Int, limite: Int): Result<PaginatedResult<Articulo>> = TODO()
        override suspend fun getArticuloDetail(coArt: String): Result<Articulo> = TODO()
        override fun getCachedArticuloByCode(coArt: String): Articulo? = null
    }
    private val clientes = object : ClienteRepository {
        override suspend fun getClientes(buscar: String?, pagina: Int, limite: Int): Result<ClientesQueryResult> = TODO()
        override fun getCachedClienteByCode(coCli: String): Cliente? = null
    }
    private val vm by lazy { PedidosViewModel(pedidos, articulos, clientes) }

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun quantityIsCappedByStockAndTotalsFollow() {
        val tornillo = Articulo(coArt = "A1", artDes = "Tornillo", stockAct = 2.7, precVta1 = 1.005)
        // A stock of 2.7 allows two whole units: the third add leaves cantidad at 2.
        repeat(3) { vm.addToCart(tornillo) }
        assertEquals(2, vm.cartItems.value.single().cantidad)
        vm.addToCart(Articulo(coArt = "A2", artDes = "Tuerca", stockAct = 5.0, precVta1 = 3.5))
        vm.updateQuantity("A2", 9)
        assertEquals(5, vm.cartItems.value[1].cantidad)
        // Asking for 0 keeps the line in the cart with cantidad 1.
        vm.updateQuantity("A2", 0)
        assertEquals(1, vm.cartItems.value[1].cantidad)
        // A stock of 0.4 allows no whole unit, so A3 adds nothing: the units are 2 + 1 = 3.
        vm.addToCart(Articulo(coArt = "A3", artDes = "Agotado", stockAct = 0.4, precVta1 = 9.0))
        assertEquals(3, vm.totalUnits.value)
        // 5.52 is 2 × 1.01 + 1 × 3.50, so the 1.005 price counts as 1.01 per unit; rounding 2 ×
        // 1.005 only once would give 2.01 and a total of 5.51.
        assertEquals(BigDecimal("5.52"), vm.totalPedido.value)
    }

    @Test
    fun retryReusesTheKeyUntilSuccess() {
        vm.addToCart(Articulo(coArt = "A1", artDes = "Tornillo", stockAct = 4.0, precVta1 = 2.0))
        vm.confirmPedido()
        assertTrue(vm.submissionError.value!!.message.contains("cliente"))
        // Without a cliente the view model refuses before it calls the repository, so no key is
        // used.
        assertTrue(keys.isEmpty())

        vm.selectCliente(Cliente(coCli = "C1", cliDes = "Cliente Uno", coVen = "V01", saldo = 0.0, inactivo = false))
        failNext = true
        vm.confirmPedido()
        assertNotNull(vm.submissionError.value)
        failNext = false
        vm.confirmPedido()
        // The failed attempt and its retry carry the same key, so the server can treat the retry
        // as the same pedido.
        assertEquals(keys[0], keys[1])
        assertNotNull(vm.createdPedido.value)
        assertTrue(vm.cartItems.value.isEmpty())

        vm.addToCart(Articulo(coArt = "A1", artDes = "Tornillo", stockAct = 4.0, precVta1 = 2.0))
        vm.selectCliente(Cliente(coCli = "C1", cliDes = "Cliente Uno", coVen = "V01", saldo = 0.0, inactivo = false))
        vm.confirmPedido()
        // A new pedido after a success gets a fresh key.
        assertNotEquals(keys[1], keys[2])
    }
}
