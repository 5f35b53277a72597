/*
 * Walks the first-run guide. AppRule starts with the tutorial unseen, so opening Configuración
 * from the login shows step 1 of 7. The test pages forward and back, finishes the guide, waits
 * until the preferences DataStore holds has_seen_tutorial as true, and then reopens the guide from
 * its settings button.
 */
package com.JalbeRia.mobile.auth

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.JalbeRia.mobile.MainActivity
import com.JalbeRia.mobile.config.apiConfigDataStore
import com.JalbeRia.mobile.testing.AppRule
import com.JalbeRia.mobile.testing.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The first-run guide: seven steps, saved dismissal, reopened from Configuración. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class TutorialTest {
    @get:Rule(order = 0)
    val app = AppRule(tutorialSeen = false)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = compose.onAllNodes(hasText(text) and hasClickAction())[0].performClick()

    @Test
    fun stepsDismissalAndReopen() {
        compose.waitForText("Iniciar Sesión")
        click("Configuración")
        compose.waitForText("GUÍA DE USO • PASO 1 DE 7")
        // Six taps move from step 1 to step 7.
        repeat(6) { click("Siguiente") }
        compose.waitForText("GUÍA DE USO • PASO 7 DE 7")
        click("Atrás")
        compose.waitForText("GUÍA DE USO • PASO 6 DE 7")
        // One Siguiente returns from step 6 to step 7, where ¡Empezar a usar! is clicked.
        click("Siguiente")
        click("¡Empezar a usar!")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("GUÍA DE USO", substring = true).fetchSemanticsNodes().isEmpty() }
        val store = ApplicationProvider.getApplicationContext<Context>().apiConfigDataStore
        // The flag is polled for up to 10 seconds rather than read once.
        compose.waitUntil(10_000) { runBlocking { store.data.first()[booleanPreferencesKey("has_seen_tutorial")] } == true }

        // The saved flag does not stop the guide from opening again on request.
        click("Ver tutorial de la aplicación")
        compose.waitForText("GUÍA DE USO • PASO 1 DE 7")
    }
}
