/*
 * Builds the client list destination by joining ClientesScreen to an outside view model and the
 * nav controller: choosing a client opens its detail route, which is built from the client's
 * coCli.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.JalbeRia.mobile.presentation.screens.ClientesScreen
import com.JalbeRia.mobile.presentation.viewmodel.ClientesViewModel

internal class ClientesDestinationContent(
    private val sharedClientesViewModel: ClientesViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        ClientesScreen(
            viewModel = sharedClientesViewModel,
            onCliente = { cliente ->
                navController.navigate(JalbeRiaDestination.ClienteDetail.createRoute(cliente.coCli))
            },
            onSettings = {
                navController.navigate(JalbeRiaDestination.Settings.route) {
                    // If Settings is already on top of the back stack, for example after a double
                    // tap, no second copy is pushed.
                    launchSingleTop = true
                }
            }
        )
    }
}
