/*
 * Shows PedidosScreen with a view model that the caller supplies, and connects the screen's back
 * and settings actions to the navigation controller.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.JalbeRia.mobile.presentation.screens.PedidosScreen
import com.JalbeRia.mobile.presentation.viewmodel.PedidosViewModel

@Composable
internal fun AnimatedContentScope.PedidosEntry(
    sharedPedidosViewModel: PedidosViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // If popBackStack returns false because there was nothing to pop, back moves to the Gestion
    // route through navigateSingleTopWithState. Settings opens with launchSingleTop so that
    // repeated taps do not stack duplicates.
    PedidosScreen(
        viewModel = sharedPedidosViewModel,
        onBack = { if (!navController.popBackStack()) navigateSingleTopWithState(navController, JalbeRiaDestination.Gestion.route) },
        onOpenConfig = { navController.navigate(JalbeRiaDestination.Settings.route) { launchSingleTop = true } }
    )
}
