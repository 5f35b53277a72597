/*
 * Reads the client code from the route arguments and shows ClienteDetailScreen for it, with a view
 * model passed in from outside; going back only pops the back stack.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.JalbeRia.mobile.presentation.screens.ClienteDetailScreen
import com.JalbeRia.mobile.presentation.viewmodel.ClientesViewModel

/**
 * Parte de contenido de la ruta Cliente Detalle con su argumento de navegación.
 */
class ClienteDetailContent(
    private val sharedClientesViewModel: ClientesViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing arguments bundle and a missing ARG_CO_CLI entry both give an empty string, so
        // the screen always receives a non-null code.
        val code = backStackEntry.arguments?.getString(JalbeRiaDestination.ClienteDetail.ARG_CO_CLI).orEmpty()
        ClienteDetailScreen(
            clienteCode = code,
            viewModel = sharedClientesViewModel,
            onBack = { navController.popBackStack() }
        )
    }
}
