package com.JalbeRia.mobile.sales

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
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
        compose.waitUntil(10_000) { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Pedidos"))
        compose.onAllNodesWithText("Pedidos")[0].performClick()

        val agregar = hasContentDescription("Agregar", substring = true) and isEnabled()
        compose.waitUntil(10_000) { compose.onAllNodes(agregar).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(agregar)[0].performClick()
        compose.onNodeWithText("Carrito (1)").performClick()

        compose.onNodeWithText("Seleccionar Cliente").performScrollTo().performClick()
        compose.waitForText(" · RIF ", substring = true)
        compose.onAllNodesWithText(" · RIF ", substring = true)[0].performClick()
        compose.onNodeWithText("Confirmar Pedido").performScrollTo().performClick()

        compose.waitForText("Pedido creado")
        compose.onNodeWithText("Número de Pedido:", substring = true).assertExists()
        compose.waitForText("Almacén", substring = true)
        compose.onNodeWithText("Aceptar").performClick()
        compose.onNodeWithText("Carrito (0)").assertExists()
    }
}
