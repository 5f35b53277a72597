/*
 * Hosts the whole Compose UI in one activity: it draws edge to edge, then wraps the navigation
 * host in the app theme, whose dynamic-color switch follows the injected configuration manager's
 * live settings.
 */
package com.JalbeRia.mobile

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.navigation.JalbeRiaNavHost
import com.JalbeRia.mobile.presentation.theme.JalbeRiaTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var apiConfigManager: ApiConfigManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // Collected only while the activity is at least started; each new config the manager
            // emits recomposes the theme.
            val apiConfig by apiConfigManager.configFlow.collectAsStateWithLifecycle()

            JalbeRiaTheme(
                dynamicColor = apiConfig.useDynamicColors
            ) {
                JalbeRiaNavHost()
            }
        }
    }
}
