/*
 * Drives the login screen, biometric unlock, session expiry and the settings form through the real
 * MainActivity. AppRule (order 0) sets up the backend and settings before the compose rule (order
 * 1) launches the activity. Helpers find clickable nodes by exact text, fill the first two text
 * fields as user and password, complete the shadowed biometric prompt, and read the stored base
 * URL straight from the preferences DataStore.
 */
package com.JalbeRia.mobile.auth

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.JalbeRia.mobile.MainActivity
import com.JalbeRia.mobile.config.apiConfigDataStore
import com.JalbeRia.mobile.testing.AppRule
import com.JalbeRia.mobile.testing.loginAs
import com.JalbeRia.mobile.testing.waitForText
import com.JalbeRia.stubs.backend.BackendStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBiometricPrompt

/** Login, huella, forced end of session and Configuración, each through MainActivity. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AuthFlowTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Takes the first node that shows the text and can be clicked, so a repeated label resolves to
     * the earliest one in the tree; no match throws.
     */
    private fun click(text: String) = compose.onAllNodes(hasText(text) and hasClickAction())[0].performClick()

    private fun submit(user: String, pass: String, expected: String) {
        // Replacement rather than input, so each submit overwrites what an earlier one typed.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(user)
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(pass)
        click("Iniciar Sesión")
        compose.waitForText(expected)
    }

    private fun passFingerprint() {
        // Robolectric's shadow can succeed only once a prompt exists, so the test first waits for
        // one for up to 10 seconds.
        compose.waitUntil(10_000) { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        compose.waitForText("Gestión")
    }

    private fun storedBaseUrl() = runBlocking {
        // Null when nothing has been stored under base_url.
        ApplicationProvider.getApplicationContext<Context>().apiConfigDataStore.data.first()[stringPreferencesKey("base_url")]
    }

    @Test
    fun loginMessagesThenInicio() {
        compose.waitForText("Iniciar Sesión")
        // Order matters: blank fields, a wrong password and a user without roles each leave the
        // login screen up for the next attempt.
        submit("", "", "Por favor, ingrese su usuario y contraseña.")
        submit("admin", "mala", "Usuario o contraseña incorrectos.")
        submit("sinrol", "sinrol123", "El usuario autenticado no tiene roles asignados para operar en la aplicación.")
        submit("admin", "admin123", "Gestión")
    }

    @Test
    fun fingerprintUnlocksRestoredSessionAndLogsIn() {
        compose.loginAs("admin", "admin123")
        // A restart: the activity closes and a new one starts over the same app and session.
        compose.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Hola, Administrador del Sistema")
            click("Desbloquear con huella")
            passFingerprint()
        }
        // A second restart must show the lock again.
        ActivityScenario.launch(MainActivity::class.java).use {
            // Logging out of the lock leaves the saved credentials for the huella login.
            compose.waitForText("Desbloquear con huella")
            click("Cerrar sesión")
            compose.waitForText("Ingresar con huella (admin)")
            click("Ingresar con huella (admin)")
            passFingerprint()
        }
    }

    @Test
    fun refusedRefreshReturnsToLoginWithReason() {
        compose.loginAs("admin", "admin123")
        // With access tokens expired and sessions revoked, the next request needs a refresh that
        // the backend refuses.
        app.backend.expireAccessTokens()
        app.backend.revokeSessions()
        click("Clientes")
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // Typing a letter into the first text field of Clientes makes the screen send a request.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("a")
        compose.waitForText("Iniciar Sesión")
        compose.waitForIdle()
        compose.waitForText("Su sesión ha expirado o fue revocada. Inicie sesión nuevamente.")
    }

    @Test
    fun settingsValidateSaveAndReachTheNewServer() {
        compose.waitForText("Iniciar Sesión")
        click("Configuración")
        compose.waitForText("Guardar")
        compose.waitForIdle()
        val url = compose.onAllNodes(hasSetTextAction() and hasText("URL base del servidor"))[0]
        // An address in the illustrative form is rejected before saving, so the stored URL must
        // still be the first backend's.
        url.performTextReplacement("100.x.x.x")
        click("Guardar")
        compose.waitForText("Sustituya la dirección ilustrativa (100.x.x.x) por la IP real de Tailscale o URL de su servidor.")
        assertEquals(app.backend.baseUrl, storedBaseUrl())

        // A second backend, so a successful save can be proven by logging in after the first one
        // stops.
        val other = BackendStandIn().start(0)
        try {
            url.performTextReplacement(other.baseUrl)
            click("Guardar")
            compose.waitForText("Configuración guardada.")
            assertEquals(other.baseUrl, storedBaseUrl())
            // With the first server gone, the login can only succeed against the saved one.
            app.backend.stop()
            compose.onNodeWithContentDescription("Volver").performClick()
            compose.loginAs("admin", "admin123")
        } finally {
            // Stopped even when an assertion fails, so the extra server never outlives the test.
            other.stop()
        }
    }
}
