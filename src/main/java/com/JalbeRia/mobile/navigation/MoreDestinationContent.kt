/*
 * Renders the More screen with the shared dashboard view model and the current user, and exposes a
 * settings entry and logout. Settings opens single-top, and logout is handed to the AuthViewModel.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.JalbeRia.mobile.domain.model.AuthUser
import com.JalbeRia.mobile.presentation.screens.MoreScreen
import com.JalbeRia.mobile.presentation.viewmodel.AuthViewModel
import com.JalbeRia.mobile.presentation.viewmodel.DashboardViewModel

internal class MoreDestinationContent(
    private val sharedDashboardViewModel: DashboardViewModel,
    private val currentUser: AuthUser?,
    private val navController: NavHostController,
    private val authViewModel: AuthViewModel
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // The logout callback only calls authViewModel.logout() and performs no navigation itself.
        MoreScreen(
            dashboardViewModel = sharedDashboardViewModel,
            currentUser = currentUser,
            onNavigateToSettings = {
                navController.navigate(JalbeRiaDestination.Settings.route) {
                    // This follows the same single-top rule as the client list, so a repeated tap
                    // while Settings is on top stacks no extra copy.
                    launchSingleTop = true
                }
            },
            onLogout = {
                authViewModel.logout()
            }
        )
    }
}
