/*
 * Fetches one page of clients from the backend on the IO dispatcher, turns the response into a
 * ClientesQueryResult and caches each returned client by its code. getClientes waits for API
 * configuration, normalizes search, page and limit, calls the service and rejects HTTP failures,
 * empty bodies and an ERROR state. It fills any paging fields the backend leaves out from the
 * request or by computing them. getCachedClienteByCode only reads the map filled by earlier
 * getClientes calls, so it returns null until a page holding that client has been loaded.
 */
package com.JalbeRia.mobile.data.repository

import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.data.remote.JalbeRiaApiService
import com.JalbeRia.mobile.domain.model.Cliente
import com.JalbeRia.mobile.domain.model.ClientesQueryResult
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.repository.ClienteRepository
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Implementación real de ClienteRepository que consume el endpoint de clientes del backend.
 */
@Singleton
class ClienteRepositoryImpl @Inject constructor(
    private val apiService: JalbeRiaApiService, // cliente Retrofit hacia el backend
    private val apiConfigManager: ApiConfigManager, // inyecta gestor de configuración de API
) : ClienteRepository {

    /**
     * Keyed by coCli exactly as the backend returns it. A repeated code overwrites the older
     * entry, and entries are never removed.
     */
    private val clientesCache = ConcurrentHashMap<String, Cliente>()

    // Consulta asíncrona respetando paginación y búsqueda
    override suspend fun getClientes(buscar: String?, pagina: Int, limite: Int): Result<ClientesQueryResult> = withContext(Dispatchers.IO) {
        // Must finish before the service call so the API configuration is ready.
        apiConfigManager.awaitInitialized()
        // Elapsed time is measured right after the HTTP call, so body parsing and mapping are not
        // counted.
        val start = System.currentTimeMillis()
        return@withContext try {
            // A null, empty or whitespace-only search becomes null, so no empty filter string is
            // sent.
            val normalizedBuscar = buscar?.trim()?.takeIf { it.isNotEmpty() }
            // A page of 0 or a negative page becomes 1.
            val safePagina = pagina.coerceAtLeast(1)
            val safeLimite = PaginatedResult.clampLimit(limite)

            val response = apiService.getClientes( // llamada HTTP al endpoint de clientes
                buscar = normalizedBuscar,
                pagina = safePagina,
                limite = safeLimite,
            )
            // Floored at 1 ms so a very fast response never reports 0.
            val elapsed = (System.currentTimeMillis() - start).coerceAtLeast(1L)

            if (!response.isSuccessful) {
                // Thrown so that non-2xx responses reach the generic catch and come back as
                // Result.failure.
                throw HttpException(response)
            }

            val data = response.body()
                ?: throw IOException("El servidor devolvió una respuesta vacía en /api/clientes.")

            // A missing estado counts as OK. Only "ERROR", in any letter case, fails the query.
            val estado = data.estado?.trim() ?: "OK" // valida el estado que devolvió el backend
            if (estado.equals("ERROR", ignoreCase = true)) {
                throw IOException("El backend reportó un estado de error al consultar clientes.")
            }

            // Clients are cached as each DTO is mapped.
            val clientes = data.datos.orEmpty().map { dto ->
                dto.toDomain().also { cliente ->
                    clientesCache[cliente.coCli] = cliente
                }
            }

            val resolvedPagina = (data.pagina ?: safePagina).coerceAtLeast(1)
            val resolvedLimite = (data.limite ?: safeLimite).coerceAtLeast(1)
            // Prefers totalRegistros, then total, and finally the number of clients on this page.
            val totalRegistros = data.totalRegistros ?: data.total ?: clientes.size
            // With 45 records, a limit of 20 and no totalPaginas, this gives (45 + 19) / 20 = 3.
            // With 0 records it gives 0, which is raised to 1.
            val totalPaginas = (data.totalPaginas ?: ((totalRegistros + resolvedLimite - 1) / resolvedLimite)).coerceAtLeast(1)

            Result.success( // empaqueta el resultado como ClientesQueryResult
                ClientesQueryResult(
                    estado = estado,
                    buscar = data.buscar ?: normalizedBuscar.orEmpty(),
                    total = data.total ?: totalRegistros,
                    datos = clientes,
                    responseTimeMs = elapsed,
                    pagina = resolvedPagina,
                    limite = resolvedLimite,
                    totalRegistros = totalRegistros,
                    totalPaginas = totalPaginas,
                    haySiguiente = data.haySiguiente ?: (resolvedPagina < totalPaginas),
                    hayAnterior = data.hayAnterior ?: (resolvedPagina > 1),
                )
            )
        } catch (ce: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a failed
            // result.
            throw ce
        } catch (t: Throwable) {
            // Every other error, including HttpException and IOException, is returned rather than
            // thrown.
            Result.failure(t)
        }
    }

    override fun getCachedClienteByCode(coCli: String): Cliente? {
        // Tries the trimmed code first, then the raw code, because keys are stored untrimmed.
        return clientesCache[coCli.trim()] ?: clientesCache[coCli]
    }
}
