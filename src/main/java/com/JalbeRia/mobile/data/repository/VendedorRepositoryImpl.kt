/*
 * Fetches one page of vendedores and reports every outcome as a Result instead of throwing.
 * getVendedores waits for configuration, checks whether the current session may use the module,
 * and normalizes search, page and limit before calling the API. It then prefers pagination
 * metadata sent by the server and derives whatever is missing. A forbidden role, an empty body, an
 * ERROR estado, a non-success HTTP reply and network errors all become Result.failure; only
 * cancellation escapes.
 */
package com.JalbeRia.mobile.data.repository

import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.config.SessionManager
import com.JalbeRia.mobile.core.ForbiddenRoleException
import com.JalbeRia.mobile.data.remote.JalbeRiaApiService
import com.JalbeRia.mobile.domain.model.EnterpriseModuleType
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.model.Vendedor
import com.JalbeRia.mobile.domain.repository.VendedorRepository
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import kotlin.ranges.coerceAtLeast

/**
 * Implementación del repositorio de Vendedores.
 *
 * Consulta el endpoint paginado /api/vendedores del backend y propaga los
 * metadatos de página (total, totalPaginas, haySiguiente, hayAnterior)
 * informados por el servidor, calculándolos solo cuando faltan.
 */
@Singleton
class VendedorRepositoryImpl @Inject constructor(
    private val apiService: JalbeRiaApiService,
    private val apiConfigManager: ApiConfigManager,
    private val sessionManager: SessionManager
) : VendedorRepository {

    override suspend fun getVendedores(
        buscar: String?,
        pagina: Int,
        limite: Int
    ): Result<PaginatedResult<Vendedor>> = withContext(Dispatchers.IO) {
        // Waiting for configuration happens before the clock starts, so it is not counted in
        // responseTimeMs.
        apiConfigManager.awaitInitialized()
        val startTime = System.currentTimeMillis()
        return@withContext try {
            // Control de acceso por rol
            val session = sessionManager.currentSession
            // The role check applies only when a session exists; with a null session the request
            // goes ahead.
            if (session != null && !session.usuario.canAccessModule(EnterpriseModuleType.VENDEDORES)) {
                // Thrown inside the try, so the caller receives it as Result.failure rather than
                // an exception.
                throw ForbiddenRoleException("El módulo de Vendedores está restringido exclusivamente a usuarios con rol ADMIN.")
            }

            // " ana " becomes "ana". An empty or all-blank search becomes null, so no filter is
            // sent.
            val queryParam = buscar?.trim()?.takeIf { it.isNotEmpty() }
            // A page of 0 or less is requested as page 1.
            val safePagina = pagina.coerceAtLeast(1)
            val safeLimite = PaginatedResult.clampLimit(limite)

            // The server sees only the normalized values, never the raw arguments.
            val response = apiService.getVendedores(
                buscar = queryParam,
                pagina = safePagina,
                limite = safeLimite
            )
            val latencyMs = (System.currentTimeMillis() - startTime).coerceAtLeast(1L)

            if (response.isSuccessful) {
                // A successful status with no body still counts as a failure.
                val body = response.body()
                    ?: throw IOException("El servidor devolvió una respuesta vacía en /api/vendedores.")

                // Sin estado informado se asume OK.
                val estado = body.estado?.trim() ?: "OK"

                // The comparison ignores case after trimming, so " error " fails. Any other estado
                // passes and is echoed back.
                if (estado.equals("ERROR", ignoreCase = true)) {
                    throw IOException("El backend reportó un estado de error al consultar vendedores.")
                }

                // A null datos list yields an empty page rather than an error.
                val vendedores = (body.datos ?: emptyList()).map { it.toDomain() }

                // Page and limit sent back by the server win over the requested ones, and both are
                // floored at 1, which keeps the division below from hitting zero.
                val resolvedPage = (body.pagina ?: safePagina).coerceAtLeast(1)
                val resolvedLimit = (body.limite ?: safeLimite).coerceAtLeast(1)
                // totalRegistros is preferred, then total, and finally the item count of this page
                // alone.
                val resolvedTotal = body.totalRegistros ?: body.total ?: vendedores.size
                // Ceiling division: 45 records at limit 20 gives (45+19)/20 = 3 pages. Zero
                // records gives 0, which is raised to 1.
                val resolvedTotalPages = (body.totalPaginas ?: run {
                    ((resolvedTotal + resolvedLimit - 1) / resolvedLimit)
                }).coerceAtLeast(1)

                // Fallback defensivo si algún backend olvida informar flags de paginación.
                val resolvedHaySiguiente = body.haySiguiente ?: (resolvedPage < resolvedTotalPages)
                // Page 1 gives false; a server flag always overrides this.
                val resolvedHayAnterior = body.hayAnterior ?: (resolvedPage > 1)

                // total holds the number of items on this page, distinct from totalRegistros.
                // buscar falls back from the server's value to the normalized query, then to "".
                Result.success(
                    PaginatedResult(
                        estado = estado,
                        buscar = body.buscar ?: queryParam ?: "",
                        pagina = resolvedPage,
                        limite = resolvedLimit,
                        totalRegistros = resolvedTotal,
                        totalPaginas = resolvedTotalPages,
                        haySiguiente = resolvedHaySiguiente,
                        hayAnterior = resolvedHayAnterior,
                        total = vendedores.size,
                        datos = vendedores,
                        responseTimeMs = latencyMs
                    )
                )
            } else {
                // HttpException keeps the response, so the caller can read the status code from
                // the failure.
                throw HttpException(response)
            }
        } catch (e: Throwable) {
            // Catching Throwable also catches cancellation, so it is rethrown here instead of
            // becoming Result.failure.
            if (e is CancellationException) throw e
            // El fallo se devuelve al llamador como Result.failure.
            Result.failure(e)
        }
    }
}
