/*
 * Renders the dashboard from a shared view model and the current user, and turns each screen
 * callback into a navigation call. Clientes, Gestion and More go through
 * navigateSingleTopWithState, while module taps first pass the user's access check.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.JalbeRia.mobile.domain.model.AuthUser
import com.JalbeRia.mobile.presentation.screens.DashboardScreen
import com.JalbeRia.mobile.presentation.viewmodel.DashboardViewModel

internal class DashboardDestinationContent(
    private val sharedDashboardViewModel: DashboardViewModel,
    private val currentUser: AuthUser?,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        DashboardScreen(
            viewModel = sharedDashboardViewModel,
            currentUser = currentUser,
            onClientes = { navigateSingleTopWithState(navController, JalbeRiaDestination.Clientes.route) },
            onOpenModule = { module ->
                // Without a signed-in user no access restriction applies
                if (currentUser == null || currentUser.canAccessModule(module)) {
                    // When the user lacks access to the module, the tap is dropped: this callback
                    // neither navigates nor reports anything.
                    navController.navigateToEnterpriseModule(module)
                }
            },
            onGestion = { navigateSingleTopWithState(navController, JalbeRiaDestination.Gestion.route) },
            onMore = { navigateSingleTopWithState(navController, JalbeRiaDestination.More.route) }
        )
    }
}
