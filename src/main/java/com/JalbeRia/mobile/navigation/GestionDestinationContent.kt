/*
 * Shows the management screen for the current user and maps its two callbacks to routes. Available
 * modules open through navigateToEnterpriseModule after the access check, and future modules open
 * the FutureModule route built from module.id.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.JalbeRia.mobile.domain.model.AuthUser
import com.JalbeRia.mobile.presentation.screens.GestionScreen

internal class GestionDestinationContent(
    private val currentUser: AuthUser?,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Only selected modules are gated by canAccessModule, and future modules navigate
        // unconditionally.
        GestionScreen(
            currentUser = currentUser,
            onModuleSelected = { module ->
                // Without a signed-in user no access restriction applies
                if (currentUser == null || currentUser.canAccessModule(module)) {
                    // A denied module leaves the callback without effect.
                    navController.navigateToEnterpriseModule(module)
                }
            },
            onFutureModule = { module ->
                navController.navigate(JalbeRiaDestination.FutureModule.createRoute(module.id))
            }
        )
    }
}
