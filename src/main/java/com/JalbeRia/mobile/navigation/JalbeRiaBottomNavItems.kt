package com.JalbeRia.mobile.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/**
 * One NavigationBarItem per [bottomNavigationItems] entry. A tab stays lit on every route it
 * groups (a module under Gestión, Settings under Más), not only on its own.
 */
@Composable
internal fun RowScope.JalbeRiaBottomNavItems(currentRoute: String?, navController: NavHostController) {
    bottomNavigationItems.forEach { item ->
        val selected = currentRoute in item.associatedRoutes
        NavigationBarItem(
            selected = selected,
            onClick = {
                // Inicio sits at the bottom of every signed-in stack: popping back to it drops a module
                // opened from its quick access, where restoreState would put that module back on top.
                if (item.destination == JalbeRiaDestination.Dashboard) {
                    navController.popBackStack(item.destination.route, inclusive = false, saveState = true)
                } else {
                    navController.navigateSingleTopWithState(item.destination.route)
                }
            },
            icon = {
                Icon(
                    imageVector = if (selected) item.selectedIcon else item.unselectedIcon,
                    contentDescription = null
                )
            },
            label = { Text(item.label) }
        )
    }
}
