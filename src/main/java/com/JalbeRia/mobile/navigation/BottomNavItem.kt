/*
 * Bundles one bottom-bar tab: its target destination, text label, selected and unselected icons,
 * and the routes it covers.
 */
package com.JalbeRia.mobile.navigation

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomNavItem(
    val destination: JalbeRiaDestination,
    val label: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val associatedRoutes: Set<String>
)
