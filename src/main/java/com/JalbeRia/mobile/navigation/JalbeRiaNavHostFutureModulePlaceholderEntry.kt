/*
 * Turns the ARG_MODULE_ID route argument into an EnterpriseModuleType and shows
 * FutureModulePlaceholderScreen for it, wiring back and open-modules actions to the navigation
 * controller.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.JalbeRia.mobile.domain.model.EnterpriseModuleType
import com.JalbeRia.mobile.presentation.screens.FutureModulePlaceholderScreen

@Composable
internal fun AnimatedContentScope.FutureModulePlaceholderEntry(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // When the bundle or key is absent, the id is null, and it is passed to
    // EnterpriseModuleType.fromId as is.
    val moduleType = EnterpriseModuleType.fromId(backStackEntry.arguments?.getString(JalbeRiaDestination.FutureModule.ARG_MODULE_ID))
    // Open-modules pops this placeholder first and then navigates to Clientes. Reversing the order
    // would pop Clientes instead.
    FutureModulePlaceholderScreen(
        moduleType = moduleType,
        onBack = { navController.popBackStack() },
        onOpenModules = {
            navController.popBackStack()
            navigateSingleTopWithState(navController, JalbeRiaDestination.Clientes.route)
        }
    )
}
