/*
 * Declares every navigation route as a sealed set of objects, each holding a fixed route string.
 * Detail routes carry a braced placeholder, and their createRoute builds a concrete path by
 * URI-encoding the argument into that segment. A top-level list then pairs four destinations with
 * labels and icon pairs for the bottom bar, each naming the routes it covers.
 */
package com.JalbeRia.mobile.navigation

import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.MoreHoriz

/**
 * Each object fixes its route string at construction; sealing the class limits destinations to the
 * subtypes declared here, so a when over them can be exhaustive.
 */
sealed class JalbeRiaDestination(val route: String) {
    data object Login : JalbeRiaDestination("login")

    data object Dashboard : JalbeRiaDestination("dashboard")

    data object Clientes : JalbeRiaDestination("clientes")

    data object Gestion : JalbeRiaDestination("gestion")
    data object Articulos : JalbeRiaDestination("articulos")
    data object Facturas : JalbeRiaDestination("facturas")
    data object CuentasPorCobrar : JalbeRiaDestination("cuentas_por_cobrar")
    data object Vendedores : JalbeRiaDestination("vendedores")
    data object Pedidos : JalbeRiaDestination("pedidos")

    data object More : JalbeRiaDestination("more")

    data object Settings : JalbeRiaDestination("settings")

    /**
     * The route is a pattern whose {coCli} segment is filled by createRoute; ARG_CO_CLI must stay
     * equal to the name inside the braces.
     */
    data object ClienteDetail : JalbeRiaDestination("cliente_detail/{coCli}") {
        const val ARG_CO_CLI = "coCli"

        /**
         * Encoding keeps the code a single path segment: for example "A/1" becomes
         * "cliente_detail/A%2F1" rather than adding a second slash.
         */
        fun createRoute(coCli: String): String =
            "cliente_detail/${Uri.encode(coCli)}"
    }

    /**
     * Follows the same pattern-plus-builder scheme as ClienteDetail, with coArt as the
     * placeholder.
     */
    data object ArticuloDetail : JalbeRiaDestination("articulo_detail/{coArt}") {
        const val ARG_CO_ART = "coArt"

        fun createRoute(coArt: String): String =
            "articulo_detail/${Uri.encode(coArt)}"
    }

    // Pantalla de detalle de factura.
    data object FacturaDetail : JalbeRiaDestination("factura_detail/{factNum}") {
        const val ARG_FACT_NUM = "factNum"

        fun createRoute(factNum: String): String =
            "factura_detail/${Uri.encode(factNum)}"
    }

    /**
     * Takes a module identifier as its single argument, encoded the same way as the detail routes.
     */
    data object FutureModule : JalbeRiaDestination("future_module/{moduleId}") {
        const val ARG_MODULE_ID = "moduleId"

        fun createRoute(moduleId: String): String =
            "future_module/${Uri.encode(moduleId)}"
    }
}

/**
 * Four tabs, each listing in associatedRoutes the static routes it covers; Gestión gathers five
 * sub-screen routes besides its own, while no parameterized detail route appears in any set.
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
