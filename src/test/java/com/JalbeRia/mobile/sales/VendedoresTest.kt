/*
 * Checks the Vendedores list by role through MainActivity. Admin opens it from Gestión and must
 * see paged rows with a cédula and an Activo state. For vendedor1, the list's view model is
 * fetched from the activity and must settle on UiState.Error.
 */
package com.JalbeRia.mobile.sales

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.JalbeRia.mobile.MainActivity
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.presentation.viewmodel.VendedoresViewModel
import com.JalbeRia.mobile.testing.AppRule
import com.JalbeRia.mobile.testing.loginAs
import com.JalbeRia.mobile.testing.waitForText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class VendedoresTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun adminListsTheSalesForce() {
        compose.loginAs("admin", "admin123")
        compose.onAllNodes(hasText("Gestión") and hasClickAction())[0].performClick()
        compose.waitForText("Vendedores")
        compose.onAllNodesWithText("Vendedores")[0].performClick()
        compose.waitForText("Mostrando", substring = true)
        compose.waitForText("Cédula:", substring = true)
        assertTrue(compose.onAllNodesWithText("Activo").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun vendedorIsRefusedWithThePermissionMessage() {
        compose.loginAs("vendedor1", "ventas123")
        // The app's own view model loads for the signed-in user; the repository refuses the role.
        val viewModel = ViewModelProvider(compose.activity)[VendedoresViewModel::class.java]
        // Waits up to 10 s for the load to end in Error; any other state keeps it waiting until
        // the timeout fails the test.
        compose.waitUntil(10_000) { viewModel.uiState.value is UiState.Error }
        assertTrue((viewModel.uiState.value as UiState.Error).message.contains("ADMIN"))
    }
}
