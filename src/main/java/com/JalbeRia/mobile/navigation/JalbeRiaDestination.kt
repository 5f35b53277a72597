package com.JalbeRia.mobile.navigation

import android.net.Uri

/**
 * Every route string is distinct. Detail routes are patterns with a {placeholder}, and each one's
 * createRoute builds the concrete path.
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

    data object ClienteDetail : JalbeRiaDestination("cliente_detail/{coCli}") {
        /**
         * Must equal the name inside the braces of route above.
         */
        const val ARG_CO_CLI = "coCli"

        /**
         * Uri.encode escapes reserved characters, so a code like "A/1" stays one path segment:
         * "cliente_detail/A%2F1". The other createRoute functions encode the same way.
         */
        fun createRoute(coCli: String): String =
            "cliente_detail/${Uri.encode(coCli)}"
    }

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

    data object FutureModule : JalbeRiaDestination("future_module/{moduleId}") {
        const val ARG_MODULE_ID = "moduleId"

        fun createRoute(moduleId: String): String =
            "future_module/${Uri.encode(moduleId)}"
    }
}
