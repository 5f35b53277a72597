package com.JalbeRia.mobile.sales

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.JalbeRia.mobile.MainActivity
import com.JalbeRia.mobile.testing.AppRule
import com.JalbeRia.mobile.testing.loginAs
import com.JalbeRia.mobile.testing.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class PedidosTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun pedidoFromCatalogueToConfirmation() {
        compose.loginAs("vendedor1", "ventas123")
        compose.onAllNodes(hasText("Gestión") and hasClickAction())[0].performClick()
        // Gestión's list may not be composed yet, and performScrollToNode needs a scrollable node
        // to exist.
        compose.waitUntil(10_000) { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Pedidos"))
        compose.onAllNodes(hasText("Pedidos"))[0].performClick()

        // A008 has 3 units in almacén 01 and 2 in 02: five is the cap, split over both.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Agregar", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("A008")
        // The Agregar A008 button appears only once the search results include A008.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Agregar A008").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Agregar A008").performClick()
        compose.onNodeWithText("Carrito (1)").performClick()
        // One add plus six taps would ask for 7 units; the quantity must stop at 5.
        repeat(6) { compose.onNodeWithContentDescription("Sumar A008").performClick() }
        compose.onNodeWithText("A008 · 5 ×", substring = true).assertExists()

        // Scrolls first because the button can lie below the visible part of the screen.
        compose.onNodeWithText("Seleccionar Cliente").performScrollTo().performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Caribe")
        compose.waitForText("Mercado Caribe, C.A.")
        compose.onNodeWithText("Mercado Caribe, C.A.").performClick()
        compose.onNodeWithText("Confirmar Pedido").performScrollTo().performClick()

        compose.waitForText("Pedido creado")
        compose.onNodeWithText("Número de Pedido:", substring = true).assertExists()
        compose.onNodeWithText("Almacén 01 · 3", substring = true).assertExists()
        compose.onNodeWithText("Almacén 02 · 2", substring = true).assertExists()
        compose.onNodeWithText("Aceptar").performClick()
        // After Aceptar the cart count reads zero, so the successful pedido cleared the cart.
        compose.onNodeWithText("Carrito (0)").assertExists()
    }
}
