/*
 * Holds one page of client query results with search text, timing and paging fields that default
 * to a single complete page.
 */
package com.JalbeRia.mobile.domain.model

data class ClientesQueryResult(
    val estado: String,
    val buscar: String,
    val total: Int,
    val datos: List<Cliente>,
    val responseTimeMs: Long,
    val pagina: Int = 1,
    val limite: Int = PaginatedResult.DEFAULT_PAGE_LIMIT,
    val totalRegistros: Int = total,
    val totalPaginas: Int = 1,
    val haySiguiente: Boolean = false,
    val hayAnterior: Boolean = false,
)
