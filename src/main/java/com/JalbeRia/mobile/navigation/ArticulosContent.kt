/*
 * Renders the Artículos screen for its navigation route, using a view model passed in from outside
 * and turning the screen's three callbacks into calls on the shared controller. Those calls open
 * an item's detail by its coArt code, go back, or open settings without stacking a duplicate
 * settings entry on top.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.JalbeRia.mobile.presentation.screens.ArticulosScreen
import com.JalbeRia.mobile.presentation.viewmodel.ArticulosViewModel

/**
 * Parte de contenido de la ruta Artículos.
 */
class ArticulosContent(
    private val sharedArticulosViewModel: ArticulosViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        ArticulosScreen(
            articulosViewModel = sharedArticulosViewModel,
            onOpenArticuloDetail = { articulo ->
                navController.navigate(JalbeRiaDestination.ArticuloDetail.createRoute(articulo.coArt))
            },
            onBackToGestion = {
                val moved = navController.popBackStack()
                if (!moved) {
                    // This runs only when popBackStack returns false because nothing was popped,
                    // so Gestion is opened instead of leaving the user on this screen.
                    navController.navigateSingleTopWithState(JalbeRiaDestination.Gestion.route)
                }
            },
            onOpenSettings = { navController.navigate(JalbeRiaDestination.Settings.route) { launchSingleTop = true } }
        )
    }
}
