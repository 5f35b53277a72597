/*
 * Shows CuentasPorCobrarScreen with a view model that the caller supplies, and connects the
 * screen's back and settings actions to the navigation controller.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.JalbeRia.mobile.presentation.screens.CuentasPorCobrarScreen
import com.JalbeRia.mobile.presentation.viewmodel.CuentasPorCobrarViewModel

@Composable
internal fun AnimatedContentScope.CuentasPorCobrarEntry(
    sharedCuentasPorCobrarViewModel: CuentasPorCobrarViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // Back pops the stack, and if popBackStack returns false because nothing was popped, it moves
    // to the Gestion route through navigateSingleTopWithState. Settings opens with
    // launchSingleTop, so repeated taps do not stack copies.
    CuentasPorCobrarScreen(
        viewModel = sharedCuentasPorCobrarViewModel,
        onBack = { if (!navController.popBackStack()) navigateSingleTopWithState(navController, JalbeRiaDestination.Gestion.route) },
        onOpenConfig = { navController.navigate(JalbeRiaDestination.Settings.route) { launchSingleTop = true } }
    )
}
