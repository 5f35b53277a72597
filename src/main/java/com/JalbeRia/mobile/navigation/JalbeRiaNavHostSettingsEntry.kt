/*
 * Shows SettingsScreen with a view model obtained from Hilt, and picks a fallback back destination
 * from whether the user is authenticated.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.JalbeRia.mobile.presentation.screens.SettingsScreen
import com.JalbeRia.mobile.presentation.viewmodel.SettingsViewModel

@Composable
internal fun AnimatedContentScope.SettingsEntry(
    isAuthenticated: Boolean,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // hiltViewModel scopes this view model to the current navigation entry rather than sharing it
    // across screens.
    val settingsViewModel: SettingsViewModel = hiltViewModel()
    SettingsScreen(
        viewModel = settingsViewModel,
        onBack = {
            if (!navController.popBackStack()) {
                // This runs only when nothing could be popped. An authenticated user goes to More
                // and anyone else goes to Login.
                navController.navigate(if (isAuthenticated) JalbeRiaDestination.More.route else JalbeRiaDestination.Login.route) { launchSingleTop = true }
            }
        }
    )
}
