/*
 * Fetches pages of articles from the API on the IO dispatcher and turns each reply into a
 * PaginatedResult. Paging fields the backend omits are filled from the requested values. Each
 * mapped article is also put in an in-memory map by code, which getCachedArticuloByCode reads
 * without a network call. getArticuloDetail reuses the list query, passing the code as search
 * text. Errors come back as Result.failure, while coroutine cancellation is rethrown.
 */
package com.JalbeRia.mobile.data.repository

import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.data.remote.JalbeRiaApiService
import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.repository.ArticuloRepository
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

@Singleton
class ArticuloRepositoryImpl @Inject constructor(
    private val apiService: JalbeRiaApiService,
    private val apiConfigManager: ApiConfigManager,
) : ArticuloRepository {

    /**
     * Keyed by coArt and filled from every page fetched; FacturaRepositoryImpl reads it to name
     * invoice rows that come without a description.
     */
    private val articulosCache = ConcurrentHashMap<String, Articulo>()

    override suspend fun getArticulos(buscar: String?, pagina: Int, limite: Int): Result<PaginatedResult<Articulo>> = withContext(Dispatchers.IO) {
        // Awaited before the timer starts, so any wait for configuration is not counted in
        // responseTimeMs.
        apiConfigManager.awaitInitialized()
        val start = System.currentTimeMillis()
        return@withContext try {
            val normalizedBuscar = buscar?.trim()?.takeIf { it.isNotEmpty() }
            // A page below 1 becomes 1, the limit goes through PaginatedResult.clampLimit, and
            // blank search text is passed as null.
            val safePagina = pagina.coerceAtLeast(1)
            val safeLimite = PaginatedResult.clampLimit(limite)

            val response = apiService.getArticulos(buscar = normalizedBuscar, pagina = safePagina, limite = safeLimite)
            // Measured before the body checks and raised to at least 1 ms, so a failed status
            // still throws after timing.
            val elapsed = (System.currentTimeMillis() - start).coerceAtLeast(1L)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
            val data = response.body()
                ?: throw IOException("El servidor devolvió una respuesta vacía en /api/articulos.")

            // A missing estado counts as "OK"; only "ERROR", in any case, fails the call.
            val estado = data.estado?.trim() ?: "OK"
            if (estado.equals("ERROR", ignoreCase = true)) {
                throw IOException("El backend reportó un estado de error al consultar artículos.")
            }

            val articulos = data.datos.orEmpty().map { dto ->
                dto.toDomain().also { articulosCache[it.coArt] = it }
            }

            val resolvedPagina = (data.pagina ?: safePagina).coerceAtLeast(1)
            val resolvedLimite = (data.limite ?: safeLimite).coerceAtLeast(1)
            // Prefers totalRegistros, then total, then this page's count; for example 45 records
            // with limite 20 give (45 + 19) / 20 = 3 pages, and 0 records give 0, raised to 1.
            val totalRegistros = data.totalRegistros ?: data.total ?: articulos.size
            // Ceiling division, raised to at least one page.
            val totalPaginas = (data.totalPaginas ?: ((totalRegistros + resolvedLimite - 1) / resolvedLimite)).coerceAtLeast(1)

            // When the backend omits them, haySiguiente and hayAnterior are derived from the page
            // against totalPaginas and 1; total is only this page's row count.
            Result.success(
                PaginatedResult(
                    estado = estado,
                    buscar = data.buscar ?: normalizedBuscar.orEmpty(),
                    pagina = resolvedPagina,
                    limite = resolvedLimite,
                    totalRegistros = totalRegistros,
                    totalPaginas = totalPaginas,
                    haySiguiente = data.haySiguiente ?: (resolvedPagina < totalPaginas),
                    hayAnterior = data.hayAnterior ?: (resolvedPagina > 1),
                    total = articulos.size,
                    datos = articulos,
                    responseTimeMs = elapsed,
                )
            )
        } catch (ce: CancellationException) {
            // Rethrown so that cancelling the caller's coroutine is not turned into a failed
            // Result.
            throw ce
        } catch (t: Throwable) {
            // Any other error becomes Result.failure, including HttpException for a non-2xx status
            // and IOException for an empty body or estado ERROR.
            Result.failure(t)
        }
    }

    /**
     * The API has no detail endpoint, so the code is searched and only an exact (trimmed,
     * case-insensitive) match counts.
     */
    override suspend fun getArticuloDetail(coArt: String): Result<Articulo> {
        val code = coArt.trim()
        // Only the first page of up to 20 results is checked; mapCatching turns the
        // NoSuchElementException into a failed Result.
        return getArticulos(buscar = code, pagina = 1, limite = 20).mapCatching { page ->
            page.datos.firstOrNull { it.coArt.trim().equals(code, ignoreCase = true) }
                ?: throw NoSuchElementException("No se encontró el artículo $code.")
        }
    }

    override fun getCachedArticuloByCode(coArt: String): Articulo? {
        return articulosCache[coArt.trim()] ?: articulosCache[coArt]
    }
}
