/*
 * Runs the app up to its first screen and records it. The rule with order 0 prepares the backend
 * and settings before the compose rule launches MainActivity, and the test waits for the login
 * title and then for idleness before drawing the window.
 */
package com.JalbeRia.mobile

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.JalbeRia.mobile.testing.AppRule
import com.JalbeRia.mobile.testing.waitForText
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README: `mvn test -Dtest=StartApp`), not part of the test run: the backend
 * stand-in and the server setting come from AppRule, Robolectric launches MainActivity, and the
 * first screen is saved as target/start.png with its texts printed.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @get:Rule(order = 0)
    val app = AppRule(tutorialSeen = false)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.waitForText("Iniciar Sesión")
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        // NATIVE graphics mode lets view.draw fill the bitmap with real pixels; the draw itself
        // runs on the UI thread, as views require.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        // The jalberia.shot system property, when set, overrides the output path.
        val out = File(System.getProperty("jalberia.shot") ?: "target/start.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Backend stand-in: ${app.backend.baseUrl}\nScreenshot: $out")
        // Each root is walked depth first: plain texts print indented, and the contents of
        // editable fields print in brackets.
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { root ->
            fun walk(node: SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  " + it.text) }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("  [" + it.text + "]") }
                node.children.forEach { walk(it) }
            }
            walk(root)
        }
    }
}
