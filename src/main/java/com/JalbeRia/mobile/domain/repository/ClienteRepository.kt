/*
 * Declares client access: a suspending paged search returning ClientesQueryResult in a Result, and
 * a non-suspending lookup by coCli that may return null.
 */
package com.JalbeRia.mobile.domain.repository

import com.JalbeRia.mobile.domain.model.Cliente
import com.JalbeRia.mobile.domain.model.ClientesQueryResult
import com.JalbeRia.mobile.domain.model.PaginatedResult

interface ClienteRepository {
    suspend fun getClientes(
        buscar: String? = null,
        pagina: Int = 1,
        limite: Int = PaginatedResult.DEFAULT_PAGE_LIMIT,
    ): Result<ClientesQueryResult>

    fun getCachedClienteByCode(coCli: String): Cliente?
}
