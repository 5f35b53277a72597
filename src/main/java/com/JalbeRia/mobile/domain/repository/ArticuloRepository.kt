/*
 * Declares article access: a paged search and a detail fetch by coArt, both suspending and
 * Result-wrapped, plus a non-suspending lookup that may return null.
 */
package com.JalbeRia.mobile.domain.repository

import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.domain.model.PaginatedResult

interface ArticuloRepository {
    suspend fun getArticulos(
        buscar: String? = null,
        pagina: Int = 1,
        limite: Int = PaginatedResult.DEFAULT_PAGE_LIMIT,
    ): Result<PaginatedResult<Articulo>>

    suspend fun getArticuloDetail(coArt: String): Result<Articulo>

    fun getCachedArticuloByCode(coArt: String): Articulo?
}
