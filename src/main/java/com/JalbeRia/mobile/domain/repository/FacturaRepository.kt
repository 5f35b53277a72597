/*
 * Declares invoice access by number: a paged search and a detail fetch, both suspending and
 * Result-wrapped, plus a non-suspending lookup that may return null.
 */
package com.JalbeRia.mobile.domain.repository

import com.JalbeRia.mobile.domain.model.Factura
import com.JalbeRia.mobile.domain.model.FacturaDetalleResult
import com.JalbeRia.mobile.domain.model.PaginatedResult

interface FacturaRepository {
    suspend fun getFacturas(
        buscar: String? = null,
        pagina: Int = 1,
        limite: Int = PaginatedResult.DEFAULT_PAGE_LIMIT,
    ): Result<PaginatedResult<Factura>>

    /**
     * Returns FacturaDetalleResult rather than Factura, so detail data has its own type.
     */
    suspend fun getDetalleFactura(factNum: String): Result<FacturaDetalleResult>

    fun getCachedFacturaByNumber(factNum: String): Factura?
}
