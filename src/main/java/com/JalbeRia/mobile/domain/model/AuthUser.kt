/*
 * Describes a user and decides module access from their roles. Roles are trimmed and uppercased
 * into a set, and admin or vendedor membership decides which modules open.
 */
package com.JalbeRia.mobile.domain.model

data class AuthUser(
    val id: Long,
    val username: String,
    val nombreCompleto: String,
    val coVen: String?,
    val roles: List<String>,
) {
    /**
     * Recomputed on each read; e.g. [" admin", ""] gives {"ADMIN"}, so blank entries never count
     * as roles.
     */
    val normalizedRoles: Set<String>
        get() = roles.map { role -> role.trim().uppercase() }
            .filter { it.isNotEmpty() }
            .toSet()

    val isAdmin: Boolean
        get() = UserRoles.ADMIN in normalizedRoles

    val isVendedor: Boolean
        get() = UserRoles.VENDEDOR in normalizedRoles

    val hasAnyValidRole: Boolean
        get() = normalizedRoles.isNotEmpty()

    fun canAccessModule(module: EnterpriseModuleType): Boolean {
        if (!hasAnyValidRole) return false
        return when (module) {
            // Only admins reach VENDEDORES; every other module accepts either admin or vendedor.
            EnterpriseModuleType.VENDEDORES -> isAdmin
            EnterpriseModuleType.CLIENTES,
            EnterpriseModuleType.ARTICULOS,
            EnterpriseModuleType.FACTURAS,
            EnterpriseModuleType.CUENTAS_POR_COBRAR,
            -> isAdmin || isVendedor
            EnterpriseModuleType.PEDIDOS,
            EnterpriseModuleType.COBROS,
            -> isAdmin || isVendedor
        }
    }
}
