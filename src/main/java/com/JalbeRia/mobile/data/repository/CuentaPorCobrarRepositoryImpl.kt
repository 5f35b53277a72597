package com.JalbeRia.mobile.data.repository

import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.data.model.FacturaDto
import com.JalbeRia.mobile.data.remote.JalbeRiaApiService
import com.JalbeRia.mobile.domain.model.CuentaPorCobrar
import com.JalbeRia.mobile.domain.model.Factura
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.repository.CuentaPorCobrarRepository
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import retrofit2.HttpException

@Singleton
class CuentaPorCobrarRepositoryImpl @Inject constructor(
    private val apiService: JalbeRiaApiService,
    private val apiConfigManager: ApiConfigManager
) : CuentaPorCobrarRepository {

    /**
     * Cache para datos de facturas, indexado por número de factura.
     * Se usa como fuente de enriquecimiento (tasa, cliDes, moneda) cuando
     * las cuentas por cobrar tienen datos incompletos.
     */
    private val facturasByNumCache = ConcurrentHashMap<String, Factura>()

    /** Última tasa conocida (para aplicar cuando no hay dato). */
    @Volatile
    private var latestKnownTasa: Double = 1.0


    override suspend fun getCuentasPorCobrar(
        buscar: String?,
        pagina: Int,
        limite: Int
    ): Result<PaginatedResult<CuentaPorCobrar>> = withContext(Dispatchers.IO) {
        apiConfigManager.awaitInitialized()
        val startedAt = System.currentTimeMillis()
        return@withContext try {
            val query = buscar?.trim()?.takeIf { it.isNotEmpty() }
            val safePage = pagina.coerceAtLeast(1)
            val safeLimit = PaginatedResult.clampLimit(limite)

            // 🔄 Ejecutar AMBAS llamadas en paralelo:
            //  1. La petición principal de cuentas por cobrar (con la página solicitada)
            //  2. Una búsqueda de facturas con el término de búsqueda para construir el cache de enriquecimiento
            val (ccResponse, factResponse) = coroutineScope {
                // Always asks for 100 rows; safeLimit only supplies the reported limite when the
                // body has none.
                val ccDeferred = async { apiService.getCuentasPorCobrar(query, safePage, PaginatedResult.MAX_PAGE_LIMIT) }
                val factDeferred = async {
                    // A failed facturas search yields null and never fails the main result.
                    runCatching {
                        apiService.getFacturas(buscar = query, pagina = safePage, limite = PaginatedResult.MAX_PAGE_LIMIT)
                    }.getOrNull()
                }
                ccDeferred.await() to factDeferred.await()
            }

            // Cachear facturas para enriquecer los resultados de cuentas por cobrar
            factResponse
                ?.takeIf { it.isSuccessful }
                ?.also { cacheFacturas(it.body()?.datos.orEmpty().map(FacturaDto::toDomain)) }

            // ── Asegurar tasa conocida ─────────────────────────────────────────
            // Si aún no tenemos tasa > 1.0 (el factResponse no la devolvió en la búsqueda),
            // consultamos una página adicional de facturas sin filtro. Así al menos tenemos
            // la tasa del servidor para enriquecer las CC antes de devolver la respuesta.
            if (latestKnownTasa <= 1.0) {
                // latestKnownTasa outlives this call in the singleton, so this extra request stops
                // once any tasa above 1.0 has been seen; its failure is ignored.
                runCatching {
                    val tasaFactsResp = apiService.getFacturas(buscar = null, pagina = 1, limite = PaginatedResult.DEFAULT_PAGE_LIMIT)
                    if (tasaFactsResp.isSuccessful) {
                        cacheFacturas(tasaFactsResp.body()?.datos.orEmpty().map(FacturaDto::toDomain))
                    }
                }
            }

            if (!ccResponse.isSuccessful) {
                throw HttpException(ccResponse)
            }

            val body = ccResponse.body()
                ?: throw IOException("El servidor devolvió una respuesta vacía en /api/cuentas-cobrar.")

            // A missing estado counts as OK; only "ERROR", in any case, fails.
            val estado = body.estado?.trim() ?: "OK"
            if (estado.equals("ERROR", ignoreCase = true)) {
                throw IOException("El backend reportó un estado de error al consultar cuentas por cobrar.")
            }

            val mappedRaw = body.datos.orEmpty().map { it.toDomain() }
            // Actualizar la tasa si la respuesta trae una >1.0
            mappedRaw.firstOrNull { it.tasa > 1.0 }?.tasa?.let { latestKnownTasa = it }

            // Only FACT documents, compared trimmed and case-insensitively, with a positive saldo
            // are kept.
            val mapped = mappedRaw
                .filter { it.tipoDoc.trim().equals("FACT", ignoreCase = true) && it.saldo > 0.0 }
                .toMutableList()

            // 🔄 Auto-fetch de páginas adicionales
            // Si la página trae menos de 20 FACT con saldo y hay más documentos,
            // se piden hasta 3 páginas siguientes para completar el lote.
            var currentPageFetched = (body.pagina ?: safePage).coerceAtLeast(1)
            val totalPages = (body.totalPaginas ?: 1).coerceAtLeast(1)
            var hasNext = body.haySiguiente ?: (currentPageFetched < totalPages)
            var autoFetchAttempts = 0

            // mappedRaw holds only the first page, so the loop stops once the kept rows reach its
            // size, after 3 extra requests, or when no next page is reported.
            while (mapped.size < 20 && mappedRaw.size > mapped.size && hasNext && autoFetchAttempts < 3) {
                autoFetchAttempts++
                val nextPage = currentPageFetched + 1

                val nextCcResponse = runCatching {
                    apiService.getCuentasPorCobrar(query, nextPage, PaginatedResult.MAX_PAGE_LIMIT)
                }.getOrNull()

                // A failed or thrown next-page request ends the loop and keeps what was gathered;
                // an empty page clears hasNext.
                if (nextCcResponse?.isSuccessful == true) {
                    val nextBody = nextCcResponse.body()
                    val nextDatos = nextBody?.datos.orEmpty().map { it.toDomain() }
                    
                    if (nextDatos.isNotEmpty()) {
                        currentPageFetched = nextPage
                        hasNext = nextBody?.haySiguiente ?: (currentPageFetched < totalPages)
                        
                        val nextMapped = nextDatos
                            .filter { it.tipoDoc.trim().equals("FACT", ignoreCase = true) && it.saldo > 0.0 }
                        mapped.addAll(nextMapped)
                    } else {
                        hasNext = false
                    }
                } else {
                    break
                }
            }

            // ── Fallback: búsqueda directa para docs sin tasa ──────────────
            // Se hacen a lo sumo 12 peticiones paralelas.
            val nroDocsNeedingTasa = mapped.filter { cc ->
                cc.tasa <= 1.0 &&
                    facturasByNumCache[cc.nroDoc.trim()] == null &&
                    facturasByNumCache[normalizeDocKey(cc.nroDoc)] == null
            }.map { it.nroDoc.trim() }
             .filter { it.isNotEmpty() && it != "S/N" }
             .distinct()
             .take(12)

            // Only docs with tasa at or below 1.0 and no cached factura under either key are
            // looked up; blank numbers and "S/N" are skipped, and each failure is ignored.
            if (nroDocsNeedingTasa.isNotEmpty()) {
                coroutineScope {
                    nroDocsNeedingTasa.map { nro ->
                        async {
                            runCatching {
                                val resp = apiService.getFacturas(buscar = nro, pagina = 1, limite = 10)
                                if (resp.isSuccessful) {
                                    // Several IO threads may write here at once, which the
                                    // ConcurrentHashMap and the volatile latestKnownTasa are there
                                    // to handle.
                                    cacheFacturas(resp.body()?.datos.orEmpty().map(FacturaDto::toDomain))
                                }
                            }
                        }
                    }.awaitAll()
                }
            }

            // Keeps the first of any rows repeated across fetched pages with the same tipoDoc,
            // nroDoc and coCli.
            val enrichedDocuments = mapped
                .map { cc -> enrichWithFacturaData(cc) }
                .distinctBy { "${it.tipoDoc}_${it.nroDoc}_${it.coCli}" }

            // Never reports 0 ms.
            val queryTimeMs = (System.currentTimeMillis() - startedAt).coerceAtLeast(1L)
            val normalizedPage = (body.pagina ?: safePage).coerceAtLeast(1)
            val normalizedLimit = (body.limite ?: safeLimit).coerceAtLeast(1)

            // If the first page dropped rows in the filter and there are no more pages, the server
            // total still counts the unfiltered rows, so the kept count is reported instead.
            // Example: server total 80, 30 FACT rows with saldo above 0 gives 30.
            val effectiveTotalItems = if (mappedRaw.size > mapped.size && normalizedPage == 1 && !hasNext) {
                enrichedDocuments.size
            } else {
                body.totalRegistros ?: body.total ?: enrichedDocuments.size
            }

            val normalizedTotalPages = if (!hasNext && normalizedPage == 1) {
                1
            } else {
                // Ceiling division, e.g. 45 items with limit 20 gives (45 + 19) / 20 = 3 pages.
                body.totalPaginas ?: ((effectiveTotalItems + normalizedLimit - 1) / normalizedLimit)
            }

            Result.success(
                PaginatedResult(
                    estado = estado,
                    buscar = body.buscar ?: query.orEmpty(),
                    // The last page merged, so the caller's next page starts after the rows
                    // already shown; the page count never falls below it.
                    pagina = currentPageFetched,
                    limite = normalizedLimit,
                    totalRegistros = effectiveTotalItems.coerceAtLeast(enrichedDocuments.size),
                    totalPaginas = normalizedTotalPages.coerceAtLeast(currentPageFetched),
                    haySiguiente = hasNext,
                    hayAnterior = body.hayAnterior ?: (normalizedPage > 1),
                    total = enrichedDocuments.size,
                    datos = enrichedDocuments,
                    responseTimeMs = queryTimeMs
                )
            )
        } catch (e: CancellationException) {
            // Coroutine cancellation must propagate; without this rethrow, the Throwable catch
            // below would turn it into a Result.failure.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Normaliza un número de documento para hacer lookups robustos entre CC y Facturas.
     *
     * Esta función quita los ceros iniciales para generar una clave canónica.
     */
    private fun normalizeDocKey(raw: String): String {
        val trimmed = raw.trim()
        // Si todo son ceros, devolver tal cual (evitar clave vacía)
        val stripped = trimmed.trimStart('0')
        // "000123" becomes "123"; an all-zero number such as "000" stays as is.
        return if (stripped.isEmpty()) trimmed else stripped
    }

    /**
     * Because of the final firstOrNull, the first tasa above 1.0 in the latest list always
     * replaces latestKnownTasa, even when one is already known.
     */
    private fun cacheFacturas(facturas: List<Factura>) {
        facturas.forEach { factura ->
            facturasByNumCache[factura.factNum.trim()] = factura
            // Stored under both the trimmed and the zero-stripped key so lookups match padded and
            // unpadded numbers; on a key clash the last factura wins.
            facturasByNumCache[normalizeDocKey(factura.factNum)] = factura
            // Registrar una tasa conocida si aún no se tiene ninguna
            if (factura.tasa > 1.0 && latestKnownTasa <= 1.0) {
                latestKnownTasa = factura.tasa
            }
        }
        // Actualizar con la primera tasa válida encontrada en la lista
        facturas.firstOrNull { it.tasa > 1.0 }?.let { latestKnownTasa = it.tasa }
    }

    private fun enrichWithFacturaData(cc: CuentaPorCobrar): CuentaPorCobrar {
        val cleanNro = cc.nroDoc.trim()
        val factura = facturasByNumCache[cleanNro] ?: facturasByNumCache[normalizeDocKey(cleanNro)]
        // Prioridad: 1) tasa ya en el CC (si > 1.0), 2) tasa de factura cacheada (si > 1.0), 3) última tasa conocida, 4) fallback 1.0
        val resolvedTasa = when {
            cc.tasa > 1.0 -> cc.tasa
            factura != null && factura.tasa > 1.0 -> factura.tasa
            latestKnownTasa > 1.0 -> latestKnownTasa
            else -> 1.0
        }
        // A blank cliDes or moneda is filled from the factura, or left empty when none is cached.
        return cc.copy(
            cliDes = cc.cliDes.ifBlank { factura?.cliDes ?: "" },
            tasa = resolvedTasa,
            moneda = cc.moneda.ifBlank { factura?.moneda ?: "" }
        )
    }

}
