/*
 * Shows VendedoresScreen with a view model passed in from outside and maps its callbacks onto the
 * navigation controller. Back returns to the previous entry, and settings opens with
 * launchSingleTop set.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.JalbeRia.mobile.presentation.screens.VendedoresScreen
import com.JalbeRia.mobile.presentation.viewmodel.VendedoresViewModel

/**
 * Parte de contenido de la ruta Vendedores.
 */
class VendedoresContent(
    private val sharedVendedoresViewModel: VendedoresViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        VendedoresScreen(
            viewModel = sharedVendedoresViewModel,
            onBackToGestion = {
                val moved = navController.popBackStack()
                if (!moved) {
                    // When the pop fails because there is no previous entry, the screen navigates
                    // straight to Gestion with navigateSingleTopWithState.
                    navController.navigateSingleTopWithState(JalbeRiaDestination.Gestion.route)
                }
            },
            onOpenSettings = { navController.navigate(JalbeRiaDestination.Settings.route) { launchSingleTop = true } }
        )
    }
}
