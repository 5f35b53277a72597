/*
 * Exercises the Artículos, Facturas and Cuentas por cobrar screens end to end after logging in as
 * admin, plus one ArticulosViewModel built directly over a repository the test answers by hand.
 * openModule logs in, opens Gestión, scrolls the first scrollable container until the module's
 * tile exists, and clicks it. Lists are checked through their visible texts; waitGone polls until
 * a text has left the tree, which is how the test detects that a search took effect.
 */
package com.JalbeRia.mobile.catalog

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.JalbeRia.mobile.MainActivity
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.signedOutSessionManager
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.repository.ArticuloRepository
import com.JalbeRia.mobile.presentation.viewmodel.ArticulosViewModel
import com.JalbeRia.mobile.presentation.viewmodel.FacturasViewModel
import com.JalbeRia.mobile.testing.AppRule
import com.JalbeRia.mobile.testing.loginAs
import com.JalbeRia.mobile.testing.waitForText
import java.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Artículos, Facturas and Cuentas por cobrar through MainActivity against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class CatalogTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = compose.onAllNodes(hasText(text) and hasClickAction())[0].performClick()

    private fun openModule(title: String) {
        compose.loginAs("admin", "admin123")
        click("Gestión")
        // The tile may sit below the fold, so it is scrolled into the tree before click can find
        // it.
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(title))
        click(title)
    }

    private fun waitGone(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @Test
    fun articulosPagesOnScrollSearchesAndOpensFicha() {
        openModule("Artículos")
        // The first page holds 50 of the 60 articles.
        compose.waitForText("Mostrando 50 de 60 artículos", substring = true)
        // A new search, and the list asking for its next page before the search's debounce ends:
        // the search's first page still shows.
        val articulos = ViewModelProvider(compose.activity)[ArticulosViewModel::class.java]
        compose.runOnUiThread { articulos.onSearchQueryChange("A0"); articulos.loadNextPage() }
        // Advances the main looper clock 400 ms so the debounced search can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        compose.waitForText("Mostrando 50 de 60 artículos • Búsqueda: \"A0\"")
        // Index 51 is the footer after 50 rows; reaching it loads page 2, whose first row takes its place.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(51)
        compose.waitForText("Cód: A051")

        // Replacing the whole field starts a new search; its two matches fit on one page.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("spaghetti")
        compose.waitForText("Mostrando 2 de 2 artículos • Búsqueda: \"spaghetti\"")
        click("Pasta larga spaghetti x 12 und")
        compose.waitForText("CÓDIGO A003")
        compose.waitForText("Precio 5")
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Sucursal Barquisimeto", substring = true))

        compose.onNodeWithContentDescription("Volver").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("zzz")
        // An unmatched search shows the empty message with the query quoted.
        compose.waitForText("No se encontraron artículos para \"zzz\"", substring = true)
    }

    @Test
    fun facturasConvertToDollarsAndOpenDetail() {
        openModule("Facturas")
        // Facturas opens showing the first row's number, its customer and a total in bolívares.
        compose.waitForText("Nº 10030")
        compose.waitForText("Farmacia Mi Tierra, C.A.")
        compose.waitForText("Total: Bs. ", substring = true)
        click("$")
        // The $ toggle switches the shown totals from bolívares to dollars.
        compose.waitForText("Total: $ ", substring = true)

        compose.onAllNodes(hasSetTextAction())[0].performTextInput("10029")
        // Waiting for the other factura to vanish proves the search result arrived before the row
        // is clicked.
        waitGone("Nº 10030")
        click("Nº 10029")
        compose.waitForText("Factura Nº 10029")
        compose.waitForText("Reng. 2")
        compose.waitForText("Total neto: $ ", substring = true)

        // A header factura with no rate of its own takes the detail's, so the amounts stay in $.
        val facturas = ViewModelProvider(compose.activity)[FacturasViewModel::class.java]
        compose.runOnUiThread { facturas.selectFactura(facturas.selectedFacturaHeader.value!!.copy(tasa = 0.0)) }
        // Checked once after idling rather than awaited, since the text was already on screen and
        // must still be there after the header changes.
        compose.waitForIdle()
        assertTrue(compose.onAllNodesWithText("Total neto: $ ", substring = true).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun cuentasPorCobrarShowDueStatusAndSearch() {
        openModule("Cuentas por cobrar")
        compose.waitForText("Nº 10001")
        compose.waitForText("Vencida")
        // Scrolls the list until a row in the Por vencer state exists, so that rows in different
        // due states are shown.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Por vencer"))
        click("$")
        compose.waitForText("$ ", substring = true)

        compose.onAllNodes(hasSetTextAction())[0].performTextInput("10012")
        waitGone("Nº 10001")
        compose.waitForText("Vigente")
    }

    @Test
    fun articuloFichaOpenedLastIsNotOverwrittenByAnEarlierRequest() {
        // One deferred per article code, created on the first request for it, so the test decides
        // when and in which order each detail response arrives.
        val requests = mutableMapOf<String, CompletableDeferred<Result<Articulo>>>()
        val repository = object : ArticuloRepository {
            // The list request never finishes, which keeps page loads out of the way of the detail
            // requests.
            override suspend fun getArticulos(buscar: String?, pagina: Int, limite: Int): Result<PaginatedResult<Articulo>> = awaitCancellation()
            override suspend fun getArticuloDetail(coArt: String) = requests.getOrPut(coArt) { CompletableDeferred() }.await()
            override fun getCachedArticuloByCode(coArt: String): Articulo? = null
        }
        val viewModel = ArticulosViewModel(
            repository,
            ApiConfigManager(ApplicationProvider.getApplicationContext()),
            signedOutSessionManager(),
        )
        viewModel.loadArticuloDetail("A001")
        viewModel.loadArticuloDetail("A002")
        // The later request is answered first and the earlier one last; idling the main looper
        // after each lets the view model resume. getValue throws if a request was never made.
        for (code in listOf("A002", "A001")) {
            requests.getValue(code).complete(Result.success(Articulo(code, code, stockAct = 1.0, precVta1 = 1.0)))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The ficha asked for last must stay selected even though the earlier response completed
        // afterwards.
        assertEquals("A002", (viewModel.selectedArticuloState.value as UiState.Success).data.coArt)
    }
}
