/*
 * Declares one suspending, Result-wrapped paged search of cuentas por cobrar, starting at page one
 * with the shared default page limit.
 */
package com.JalbeRia.mobile.domain.repository

import com.JalbeRia.mobile.domain.model.CuentaPorCobrar
import com.JalbeRia.mobile.domain.model.PaginatedResult

interface CuentaPorCobrarRepository {
    suspend fun getCuentasPorCobrar(
        buscar: String? = null,
        pagina: Int = 1,
        limite: Int = PaginatedResult.DEFAULT_PAGE_LIMIT,
    ): Result<PaginatedResult<CuentaPorCobrar>>
}
