@file:JvmName("JalbeRiaDestinationKt")

package com.JalbeRia.mobile.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.MoreHoriz

/**
 * Gestión gathers its five module routes and Más gathers Settings, so those screens sit under a
 * tab without having one of their own. No route appears in two sets, and the detail routes appear
 * in none; a new destination has to be placed in at most one set.
 */
val bottomNavigationItems: List<BottomNavItem> = listOf(
    BottomNavItem(
        destination = JalbeRiaDestination.Dashboard,
        label = "Inicio",
        selectedIcon = Icons.Filled.Home,
        unselectedIcon = Icons.Outlined.Home,
        associatedRoutes = setOf(JalbeRiaDestination.Dashboard.route)
    ),
    BottomNavItem(
        destination = JalbeRiaDestination.Clientes,
        label = "Clientes",
        selectedIcon = Icons.Filled.Group,
        unselectedIcon = Icons.Outlined.Group,
        associatedRoutes = setOf(
            JalbeRiaDestination.Clientes.route,
        )
    ),
    BottomNavItem(
        destination = JalbeRiaDestination.Gestion,
        label = "Gestión",
        selectedIcon = Icons.Filled.GridView,
        unselectedIcon = Icons.Outlined.GridView,
        associatedRoutes = setOf(
            JalbeRiaDestination.Gestion.route,
            JalbeRiaDestination.Articulos.route,
            JalbeRiaDestination.Facturas.route,
            JalbeRiaDestination.CuentasPorCobrar.route,
            JalbeRiaDestination.Vendedores.route,
            JalbeRiaDestination.Pedidos.route,
        )
    ),
    BottomNavItem(
        destination = JalbeRiaDestination.More,
        label = "Más",
        selectedIcon = Icons.Filled.MoreHoriz,
        unselectedIcon = Icons.Outlined.MoreHoriz,
        associatedRoutes = setOf(
            JalbeRiaDestination.More.route,
            JalbeRiaDestination.Settings.route
        )
    )
)
