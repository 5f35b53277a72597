package com.JalbeRia.mobile.testing

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.AppEnvironment
import com.JalbeRia.mobile.config.apiConfigDataStore
import com.JalbeRia.mobile.config.secureSessionDataStore
import com.JalbeRia.stubs.backend.BackendStandIn
import com.JalbeRia.stubs.keystore.FakeAndroidKeyStore
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * Runs before the activity rule: registers the Keystore stand-in, starts the backend stand-in on
 * 127.0.0.1 and points the app's own server setting at it, the way the Configuración screen
 * would, so the app never calls the default address. The DataStores outlive each test's
 * Application inside one Robolectric sandbox, so the session and settings are reset here.
 */
class AppRule(private val tutorialSeen: Boolean = true) : ExternalResource() {
    lateinit var backend: BackendStandIn

    override fun before() {
        FakeAndroidKeyStore.install()
        backend = BackendStandIn().start(0)
        val context = ApplicationProvider.getApplicationContext<Context>()
        runBlocking {
            context.secureSessionDataStore.edit { it.clear() }
            context.apiConfigDataStore.edit { it.clear() }
            val config = ApiConfigManager(context)
            config.updateConfig(backend.baseUrl, AppEnvironment.DEVELOPMENT, 10, 15)
            if (tutorialSeen) config.dismissTutorial()
        }
    }

    override fun after() {
        backend.stop()
        FakeAndroidKeyStore.uninstall()
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 20_000) =
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Logs in through the Login screen and waits for Inicio's bottom bar. */
fun ComposeTestRule.loginAs(username: String, password: String) {
    waitForText("Iniciar Sesión")
    onAllNodes(hasSetTextAction())[0].performTextInput(username)
    onAllNodes(hasSetTextAction())[1].performTextInput(password)
    onAllNodes(hasText("Iniciar Sesión") and hasClickAction())[0].performClick()
    waitForText("Gestión")
}
