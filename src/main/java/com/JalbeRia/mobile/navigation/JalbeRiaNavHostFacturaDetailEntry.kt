/*
 * Reads the ARG_FACT_NUM route argument from the back-stack entry and shows FacturaDetailScreen
 * for it, using the FacturasViewModel that the caller passes in.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.JalbeRia.mobile.presentation.screens.FacturaDetailScreen
import com.JalbeRia.mobile.presentation.viewmodel.FacturasViewModel

@Composable
internal fun AnimatedContentScope.FacturaDetailEntry(
    sharedFacturasViewModel: FacturasViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // If the arguments bundle or the key is missing, orEmpty turns the value into an empty string,
    // so factNum is never null.
    val factNum = backStackEntry.arguments?.getString(JalbeRiaDestination.FacturaDetail.ARG_FACT_NUM).orEmpty()
    FacturaDetailScreen(
        factNum = factNum,
        viewModel = sharedFacturasViewModel,
        onBack = { navController.popBackStack() }
    )
}
