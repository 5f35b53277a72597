package com.JalbeRia.mobile.navigation

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
class NavigationTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun tab(label: String) =
        compose.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))

    @Test
    fun bottomBarGroupsRoutesAndGuardsFollowTheSession() {
        // Logged out the app starts on Login, with no bar; logging in leads to Inicio.
        compose.loginAs("admin", "admin123")
        listOf("Inicio", "Clientes", "Gestión", "Más").forEach { tab(it).assertExists() }
        tab("Inicio").assertIsSelected()

        // A module opened from Inicio's quick access sits under Gestión; the Inicio tab brings Inicio back.
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Pedidos"))
        compose.onAllNodes(hasText("Artículos") and hasClickAction())[0].performClick()
        compose.waitForText("Mostrando 50 de 60 artículos", substring = true)
        tab("Gestión").assertIsSelected()
        tab("Inicio").performClick()
        compose.waitForText("Accesos rápidos")
        tab("Inicio").assertIsSelected()

        // Cobros has no screen yet: its placeholder hides the bar, and Volver returns to Gestión.
        tab("Gestión").performClick()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Cobros"))
        compose.onNodeWithText("Cobros").performClick()
        compose.waitForText("Ir a Clientes")
        tab("Gestión").assertDoesNotExist()
        compose.onNodeWithText("Volver").performClick()
        tab("Gestión").assertIsSelected()

        // Configuración sits under Más; ending the session there (a protected route) leads to Login.
        tab("Más").performClick()
        compose.onNodeWithText("Configuración").performClick()
        tab("Más").assertIsSelected()
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Cerrar sesión").performClick()
        compose.onNodeWithText("Si, cerrar sesion").performClick()
        compose.waitForText("Iniciar Sesión")
        tab("Inicio").assertDoesNotExist()
    }
}
