/*
 * Describes each module of the enterprise app as an enum constant. Each constant carries a stable
 * id, a display title, a Spanish subtitle, a label for its backend endpoint and whether it is
 * operational. fromId maps an id back to its constant, so ids must stay unique. Only COBROS is
 * marked non-operational, and its endpointLabel holds a phase note instead of an HTTP route.
 */
package com.JalbeRia.mobile.domain.model

/**
 * id is the only key fromId matches on, so changing one breaks lookups of previously stored ids.
 */
enum class EnterpriseModuleType(
    val id: String,
    val title: String,
    val subtitle: String,
    val endpointLabel: String,
    val isOperational: Boolean
) {
    CLIENTES(
        id = "clientes",
        title = "Clientes",
        subtitle = "Consulta por código, nombre o RIF, saldos y límites de crédito",
        endpointLabel = "GET /api/clientes",
        isOperational = true
    ),
    VENDEDORES(
        id = "vendedores",
        title = "Vendedores",
        subtitle = "Directorio de fuerza de ventas, búsqueda por código, nombre o identificación",
        endpointLabel = "GET /api/vendedores",
        isOperational = true
    ),
    ARTICULOS(
        id = "articulos",
        title = "Artículos",
        subtitle = "Catálogo de inventario, existencias, almacén, líneas y 5 escalas de precios",
        endpointLabel = "GET /api/articulos",
        isOperational = true
    ),
    FACTURAS(
        id = "facturas",
        title = "Facturas",
        subtitle = "Documentos de facturación emitidos, saldos y consulta de renglones",
        endpointLabel = "GET /api/facturas",
        isOperational = true
    ),
    CUENTAS_POR_COBRAR(
        id = "cuentas_por_cobrar",
        title = "Cuentas por cobrar",
        subtitle = "Documentos individuales de cartera, fechas de vencimiento y saldos pendientes",
        endpointLabel = "GET /api/cuentas-cobrar",
        isOperational = true
    ),
    PEDIDOS(
        id = "pedidos",
        title = "Pedidos",
        subtitle = "Creación de pedidos de clientes, selección de artículos y envío a Profit Plus",
        endpointLabel = "POST /api/pedidos",
        isOperational = true
    ),
    /**
     * Screens reading isOperational can tell this module apart, since its endpointLabel is not a
     * route.
     */
    COBROS(
        id = "cobros",
        title = "Cobros",
        subtitle = "Registro y consulta de recepciones de pago",
        endpointLabel = "Próxima fase",
        isOperational = false
    );

    companion object {
        // Unknown or missing ids fall back to PEDIDOS
        fun fromId(id: String?): EnterpriseModuleType {
            // entries is in declaration order, so with a duplicate id the earlier constant would
            // win.
            return entries.firstOrNull { it.id == id } ?: PEDIDOS
        }
    }
}
