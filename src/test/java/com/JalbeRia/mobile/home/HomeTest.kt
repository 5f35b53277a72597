package com.JalbeRia.mobile.home

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.JalbeRia.mobile.MainActivity
import com.JalbeRia.mobile.testing.AppRule
import com.JalbeRia.mobile.testing.loginAs
import com.JalbeRia.mobile.testing.waitForText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Inicio, Gestión and Más through MainActivity against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class HomeTest {
    /**
     * The lower order value makes AppRule the outer rule, so its setup has stored the server
     * address and cleared the session before MainActivity first reads them.
     */
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Takes the first node with the text that also has a click action, since the same text may
     * label nodes that can't be clicked; throws if none matches.
     */
    private fun click(text: String) = compose.onAllNodes(hasText(text) and hasClickAction())[0].performClick()

    @Test
    fun inicioShowsUserCompanyAndHealthOnlineThenOffline() {
        compose.loginAs("vendedor1", "ventas123")
        compose.waitForText("Hola, Carlos Pérez")
        compose.onNodeWithText("Vendedor").assertExists()
        compose.onNodeWithText("Vendedor: V01").assertExists()
        compose.waitForText("Distribuidora JalbeRia, C.A.")
        compose.waitForText("Servidor disponible", substring = true)
        compose.waitForText("SQL Server conectado", substring = true)

        // Later requests now fail to connect; AppRule stops the server again afterwards, which
        // does nothing more because stop() has already cleared its reference.
        app.backend.stop()
        compose.onNodeWithContentDescription("Actualizar estado").performClick()
        // Exactly two Sin conexión nodes are expected once the refresh fails; waits up to 10 s.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Sin conexión").fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun gestionByRoleAndMasLogoutWithConfirmation() {
        compose.loginAs("admin", "admin123")
        click("Gestión")
        compose.waitForText("Vendedores")
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Cobros"))
        click("Cobros")
        compose.waitForText("Este módulo estará disponible en una próxima versión.")
        click("Volver")

        click("Más")
        compose.waitForText("Administrador del Sistema")
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Versión 1.0.0"))
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Cerrar sesión"))
        click("Cerrar sesión")
        // The dialog's confirm label is matched exactly, without accents.
        click("Si, cerrar sesion")
        compose.waitForText("Iniciar Sesión")

        // Login may pre-fill the username saved for the fingerprint, so both fields are replaced.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("vendedor1")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("ventas123")
        click("Iniciar Sesión")
        compose.waitForText("Gestión")
        click("Gestión")
        compose.waitForText("Cobros")
        // The entry that admin saw earlier is absent for the vendedor role.
        assertTrue(compose.onAllNodesWithText("Vendedores").fetchSemanticsNodes().isEmpty())
    }
}
