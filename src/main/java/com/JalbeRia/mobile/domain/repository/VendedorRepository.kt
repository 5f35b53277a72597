/*
 * Declares one suspending, Result-wrapped paged vendedor search; buscar defaults to null, pagina
 * to 1, limite to PaginatedResult.DEFAULT_PAGE_LIMIT.
 */
package com.JalbeRia.mobile.domain.repository

import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.model.Vendedor

interface VendedorRepository {
    suspend fun getVendedores(
        buscar: String? = null,
        pagina: Int = 1,
        limite: Int = PaginatedResult.DEFAULT_PAGE_LIMIT,
    ): Result<PaginatedResult<Vendedor>>
}
