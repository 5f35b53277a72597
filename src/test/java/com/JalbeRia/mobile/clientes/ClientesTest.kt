/*
 * Drives MainActivity under Robolectric and Compose testing: it logs in, opens the Clientes list,
 * pages forward and back, and types a search. It then opens a result's ficha and checks the dial
 * intent that the call button starts. A second test skips the UI and drives ClientesViewModel
 * directly. Its repository makes each lookup wait on a deferred kept per search term, so the test
 * picks the order in which replies arrive.
 */
package com.JalbeRia.mobile.clientes

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.JalbeRia.mobile.MainActivity
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.signedOutSessionManager
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.Cliente
import com.JalbeRia.mobile.domain.model.ClientesQueryResult
import com.JalbeRia.mobile.domain.repository.ClienteRepository
import com.JalbeRia.mobile.presentation.viewmodel.ClientesViewModel
import com.JalbeRia.mobile.testing.AppRule
import com.JalbeRia.mobile.testing.loginAs
import com.JalbeRia.mobile.testing.waitForText
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Clientes list, live search, ficha and the call button, through MainActivity. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ClientesTest {
    /**
     * AppRule has order 0, so it is the outer rule: its setup runs before, and its teardown after,
     * the activity that the compose rule launches.
     */
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun searchOpensFichaAndDials() {
        compose.loginAs("admin", "admin123")
        // Several nodes may read "Clientes". Requiring a click action and taking the first match
        // narrows the click to one tappable node.
        compose.onAllNodes(hasText("Clientes") and hasClickAction())[0].performClick()
        compose.waitForText("Bodega El Sol, C.A.")
        // The first scrollable container is scrolled to the pager text so the pager's buttons can
        // be reached. The expected text means the unfiltered list is paged as two pages.
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Página 1 de 2", substring = true))
        compose.onAllNodes(hasText("Siguiente") and hasClickAction())[0].performClick()
        compose.waitForText("Página 2 de 2", substring = true)
        compose.onAllNodes(hasText("Anterior") and hasClickAction())[0].performClick()
        // The return to page 1 is confirmed by the page-2 text leaving the tree, with up to 10
        // seconds allowed. The pager is then scrolled into view again.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Página 2 de 2", substring = true).fetchSemanticsNodes().isEmpty() }
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Página 1 de 2", substring = true))

        // Input goes to the first editable node and no submit is pressed, so the list is expected
        // to refilter on its own.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("triunfo")
        // Debounce plus a request: allow for a loaded machine.
        compose.waitForText("Página 1 de 1 • 5 de 5 registros", timeoutMillis = 20_000)
        // The ficha that opens is checked by its header "CÓDIGO C0002", so this row is expected to
        // belong to customer C0002.
        compose.onAllNodes(hasText("Panadería El Triunfo, C.A.") and hasClickAction())[0].performClick()

        compose.waitForText("CÓDIGO C0002")
        compose.onNodeWithContentDescription("Llamar").performClick()
        // Robolectric's shadow application records started activities. nextStartedActivity takes
        // the one launched by the "Llamar" button.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        // ACTION_DIAL opens the dialer with the number filled in, and it needs no call permission.
        // The number arrives as a tel: URI.
        assertEquals("tel:02415346877", intent.dataString)
    }

    @Test
    fun fichaOpenedLastIsNotOverwrittenByAnEarlierLookup() {
        // There is one deferred per search term, created by whichever side asks first through
        // getOrPut, so replies can be completed in any order.
        val lookups = mutableMapOf<String?, CompletableDeferred<Result<ClientesQueryResult>>>()
        val repository = object : ClienteRepository {
            // getClientes suspends until the test completes the deferred for that buscar value.
            // The detail loads are expected to search by code, which is why getValue(code) finds
            // entries under "C0001" and "C0002" below.
            override suspend fun getClientes(buscar: String?, pagina: Int, limite: Int) = lookups.getOrPut(buscar) { CompletableDeferred() }.await()
            // No cached cliente exists for either code.
            override fun getCachedClienteByCode(coCli: String): Cliente? = null
        }
        val viewModel = ClientesViewModel(
            repository,
            ApiConfigManager(ApplicationProvider.getApplicationContext()),
            signedOutSessionManager(),
        )
        viewModel.loadClienteDetail("C0001")
        // C0002 is the ficha opened last.
        viewModel.loadClienteDetail("C0002")
        // Replies arrive in reverse order: C0002 first, then the earlier C0001. Idling the main
        // looper after each reply lets the view model handle it before the next one completes.
        for (code in listOf("C0002", "C0001")) {
            val cliente = Cliente(code, code, coVen = "V01", saldo = 0.0, inactivo = false)
            lookups.getValue(code).complete(Result.success(ClientesQueryResult("OK", code, 1, listOf(cliente), 1)))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The selected state must still hold C0002, so the late C0001 reply must not replace the
        // ficha opened last.
        assertEquals("C0002", (viewModel.selectedClienteState.value as UiState.Success).data.coCli)
    }
}
