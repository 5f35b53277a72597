/*
 * Wraps one page of data with paging counters and response time; the companion bounds page sizes.
 */
package com.JalbeRia.mobile.domain.model

data class PaginatedResult<T>(
    val estado: String,
    val buscar: String,
    val pagina: Int,
    val limite: Int,
    val totalRegistros: Int,
    val totalPaginas: Int,
    val haySiguiente: Boolean,
    val hayAnterior: Boolean,
    val total: Int,
    val datos: List<T>,
    val responseTimeMs: Long
) {
    companion object {
        const val DEFAULT_PAGE_LIMIT = 50

        const val MAX_PAGE_LIMIT = 100

        /**
         * Forces any limit into 1..100, so 0 becomes 1 and 250 becomes 100.
         */
        fun clampLimit(requested: Int): Int {
            return requested.coerceIn(1, MAX_PAGE_LIMIT)
        }
    }
}
