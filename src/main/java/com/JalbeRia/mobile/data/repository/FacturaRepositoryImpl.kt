/*
 * Fetches paged invoice headers and the lines of one invoice from the remote API on the IO
 * dispatcher, returning each as a Result of domain objects. Headers from every page are stored in
 * a shared in-memory map keyed by invoice number, and the detail call reads that map to fall back
 * on rate and currency. Detail lines without a description are filled from the article repository,
 * first from its cache and then by a per-code lookup. Both fetch methods wait for the API
 * configuration before calling the service and rethrow cancellation instead of wrapping it.
 */
package com.JalbeRia.mobile.data.repository

import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.data.remote.JalbeRiaApiService
import com.JalbeRia.mobile.domain.model.Factura
import com.JalbeRia.mobile.domain.model.FacturaDetalleResult
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.repository.ArticuloRepository
import com.JalbeRia.mobile.domain.repository.FacturaRepository
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * As a singleton, one header cache is shared by every caller of this repository for the life of
 * the injection graph.
 */
@Singleton
class FacturaRepositoryImpl @Inject constructor(
    private val apiService: JalbeRiaApiService,
    private val apiConfigManager: ApiConfigManager,
    private val articuloRepository: ArticuloRepository
) : FacturaRepository {

    /**
     * Caché en memoria de cabeceras de facturas recibidas; sirve de
     * respaldo para la tasa y la moneda cuando el detalle no las trae.
     */
    private val facturasCache = ConcurrentHashMap<String, Factura>()

    override suspend fun getFacturas(
        buscar: String?,
        pagina: Int,
        limite: Int
    ): Result<PaginatedResult<Factura>> = withContext(Dispatchers.IO) {
        apiConfigManager.awaitInitialized() // Suspend config check
        val startTime = System.currentTimeMillis()
        val cleanBuscar = buscar?.trim()?.takeIf { it.isNotEmpty() }
        // Page numbers below 1, such as 0 or -3, are sent as page 1.
        val cleanPagina = pagina.coerceAtLeast(1)
        val cleanLimite = PaginatedResult.clampLimit(limite)

        val response = runCatching {
            apiService.getFacturas(
                buscar = cleanBuscar,
                pagina = cleanPagina,
                limite = cleanLimite
            )
        }.getOrElse {
            // Rethrowing lets coroutine cancellation propagate instead of turning into a failure
            // Result.
            if (it is CancellationException) throw it
            return@withContext Result.failure(it)
        }

        // Any exception thrown below, such as the HttpException or IOException, becomes
        // Result.failure.
        runCatching {
            // The elapsed time is at least 1 ms, so a very fast response never reports zero.
            val responseTimeMs = (System.currentTimeMillis() - startTime).coerceAtLeast(1L)

            if (!response.isSuccessful) {
                throw HttpException(response)
            }

            val body = response.body()
                ?: throw IOException("El servidor devolvió una respuesta vacía en /api/facturas.")
                
            // A missing status counts as OK; only "ERROR", in any letter case, fails the call.
            val estado = body.estado?.trim() ?: "OK"
            if (estado.equals("ERROR", ignoreCase = true)) {
                throw IOException("El backend reportó un estado de error al consultar facturas.")
            }

            val dataList = body.datos ?: emptyList()
            val mappedFacturas = dataList.map { dto ->
                val domain = dto.toDomain()
                // A later page with the same invoice number overwrites the earlier entry, and no
                // shown code removes entries.
                facturasCache[domain.factNum] = domain
                domain
            }

            val currentPage = (body.pagina ?: cleanPagina).coerceAtLeast(1)
            val currentLimit = (body.limite ?: cleanLimite).coerceAtLeast(1)
            val currentTotalRecords = body.totalRegistros ?: body.total ?: mappedFacturas.size
            // Without a server value, pages are rounded up: 45 records at limit 20 gives (45 + 19)
            // / 20 = 3, and 0 records gives 0, which is raised to 1.
            val currentTotalPages = (body.totalPaginas ?: ((currentTotalRecords + currentLimit - 1) / currentLimit)).coerceAtLeast(1)
            val currentBuscar = body.buscar ?: cleanBuscar ?: ""
            // Derived from the resolved page numbers: page 3 of 3 gives no next page, and page 1
            // gives no previous page.
            val currentHaySiguiente = body.haySiguiente ?: (currentPage < currentTotalPages)
            val currentHayAnterior = body.hayAnterior ?: (currentPage > 1)
            val currentTotal = body.total ?: mappedFacturas.size

            PaginatedResult(
                estado = estado,
                buscar = currentBuscar,
                pagina = currentPage,
                limite = currentLimit,
                totalRegistros = currentTotalRecords,
                totalPaginas = currentTotalPages,
                haySiguiente = currentHaySiguiente,
                hayAnterior = currentHayAnterior,
                total = currentTotal,
                datos = mappedFacturas,
                responseTimeMs = responseTimeMs
            )
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getDetalleFactura(factNum: String): Result<FacturaDetalleResult> = withContext(Dispatchers.IO) {
        apiConfigManager.awaitInitialized() // Suspend config check
        val startTime = System.currentTimeMillis()
        val cleanFactNum = factNum.trim()

        val response = runCatching {
            apiService.getDetalleFactura(cleanFactNum)
        }.getOrElse {
            if (it is CancellationException) throw it
            return@withContext Result.failure(it)
        }

        runCatching {
            val responseTimeMs = (System.currentTimeMillis() - startTime).coerceAtLeast(1L)

            if (!response.isSuccessful) {
                throw HttpException(response)
            }

            val body = response.body()
                ?: throw IOException("El servidor devolvió una respuesta vacía en /api/detalle-facturas/$cleanFactNum.")
                
            val estado = body.estado?.trim() ?: "OK"
            if (estado.equals("ERROR", ignoreCase = true)) {
                throw IOException("El backend reportó un estado de error al consultar el detalle de la factura $cleanFactNum.")
            }

            val dataList = body.datos ?: emptyList()

            // True only when some line has a code but no description and that code is missing from
            // the article cache.
            val hasUnknownDesc = dataList.any { dto ->
                val currentDesc = dto.desArt?.trim() ?: ""
                val currentCode = dto.coArt?.trim() ?: ""
                currentDesc.isEmpty() && currentCode.isNotEmpty() && articuloRepository.getCachedArticuloByCode(currentCode) == null
            }
            
            // Precarga el catálogo de artículos; un fallo aquí se ignora
            if (hasUnknownDesc) {
                // The preload runs at most once per detail call, however many lines lack a
                // description, and its result is not read here.
                runCatching {
                    articuloRepository.getArticulos(null, pagina = 1, limite = PaginatedResult.MAX_PAGE_LIMIT)
                }
            }

            val renglones = dataList.map { dto ->
                val code = dto.coArt?.trim() ?: ""
                val cachedDesc = if (code.isNotEmpty()) {
                    articuloRepository.getCachedArticuloByCode(code)?.artDes
                } else {
                    null
                }
                
                var domain = dto.toDomain(cleanFactNum, cachedDesc)
                
                // Lines still holding the placeholder text after mapping get one detail lookup
                // each, run one after another; empty codes and "S/C" are skipped.
                val isDescUnknown = domain.desArt == "SIN DESCRIPCIÓN" && code.isNotEmpty() && code != "S/C"
                if (isDescUnknown) {
                    val resolvedResult = articuloRepository.getArticuloDetail(code)
                    resolvedResult.onSuccess { resolved ->
                        val dbDesc = resolved.artDes
                        // A failed lookup or a blank or placeholder answer leaves the placeholder
                        // in place.
                        if (!dbDesc.isNullOrBlank() && dbDesc != "SIN DESCRIPCIÓN") {
                            domain = domain.copy(desArt = dbDesc)
                        }
                    }
                }
                domain
            }.sortedBy { it.rengNum }

            val cabecera = getCachedFacturaByNumber(cleanFactNum)
            val defaultTasa = 1.0
            // The rate is chosen in this order: response body, first line, cached header, then
            // 1.0.
            val rawTasa = body.tasa ?: dataList.firstOrNull()?.tasa ?: cabecera?.tasa ?: defaultTasa
            // A zero or negative rate such as -5.0 is replaced by 1.0.
            val safeTasa = if (rawTasa > 0) rawTasa else defaultTasa
            val rawMoneda = body.moneda ?: dataList.firstOrNull()?.moneda ?: cabecera?.moneda
            val currentMoneda = FormatUtils.cleanSqlString(rawMoneda, "")

            // A blank invoice number in the response falls back to the trimmed number that was
            // requested.
            val currentFactura = body.factura?.takeIf { it.isNotBlank() } ?: cleanFactNum
            val currentTotal = body.total ?: renglones.size

            FacturaDetalleResult(
                estado = estado,
                factNum = currentFactura,
                totalRenglones = currentTotal,
                renglones = renglones,
                responseTimeMs = responseTimeMs,
                tasa = safeTasa,
                moneda = currentMoneda
            )
        }.onFailure { if (it is CancellationException) throw it }
    }

    override fun getCachedFacturaByNumber(factNum: String): Factura? {
        // The trimmed key is tried first, and the raw key is tried only when it finds nothing.
        return facturasCache[factNum.trim()] ?: facturasCache[factNum]
    }
}
