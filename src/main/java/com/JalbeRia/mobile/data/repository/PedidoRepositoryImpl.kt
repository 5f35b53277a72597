/*
 * Validates and normalizes an order (client code, cart lines, idempotency key, currency and
 * comment), sends it to the remote API on the IO dispatcher once configuration is initialized, and
 * maps the reply into a PedidoCreadoResult wrapped in Result. Validation errors, a non-success
 * HTTP status, an empty body, an "ERROR" estado or a missing order number all become a failed
 * Result. The total is the sum of the server's distributed lines, or the cart's own total when the
 * server returns none.
 */
package com.JalbeRia.mobile.data.repository

import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.data.model.CreatePedidoRequestDto
import com.JalbeRia.mobile.data.model.PedidoRenglonRequestDto
import com.JalbeRia.mobile.data.remote.JalbeRiaApiService
import com.JalbeRia.mobile.domain.model.PedidoCartItem
import com.JalbeRia.mobile.domain.model.PedidoCreadoResult
import com.JalbeRia.mobile.domain.repository.PedidoRepository
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

@Singleton
class PedidoRepositoryImpl @Inject constructor(
    private val apiService: JalbeRiaApiService,
    private val apiConfigManager: ApiConfigManager
) : PedidoRepository {

    override suspend fun crearPedido(
        coCli: String,
        cliDes: String,
        items: List<PedidoCartItem>,
        idempotencyKey: String,
        moneda: String,
        comentario: String
    ): Result<PedidoCreadoResult> = withContext(Dispatchers.IO) {
        // This call sits outside runCatching, so anything it throws propagates to the caller
        // instead of becoming a failed Result.
        apiConfigManager.awaitInitialized()

        // Each require throws IllegalArgumentException with its Spanish message, which runCatching
        // turns into a failed Result before any network call.
        runCatching {
            val cleanCoCli = coCli.trim()
            require(cleanCoCli.isNotEmpty()) {
                "Debe seleccionar un cliente válido (co_cli) antes de enviar el pedido."
            }
            require(items.isNotEmpty()) {
                "El pedido debe contener al menos un renglón de artículo."
            }
            // A single line with a blank coArt or a cantidad of zero or less rejects the whole
            // order.
            require(items.all { it.coArt.isNotBlank() && it.cantidad > 0 }) {
                "Todos los renglones deben tener código de artículo válido y cantidad mayor a cero."
            }

            val cleanKey = idempotencyKey.trim()
            require(cleanKey.isNotEmpty()) {
                "La cabecera Idempotency-Key es obligatoria."
            }

            // An empty currency defaults to US$
            val normalizedMoneda = when (moneda.trim().uppercase(Locale.ROOT)) {
                "", "US$", "USD" -> "US$"
                "BS" -> "BS"
                else -> throw IllegalArgumentException(
                    "Moneda inválida: '$moneda'. Valores permitidos: US$, BS."
                )
            }

            val cleanComentario = comentario.trim()

            // moneda carries the normalized value, so " usd " is sent as "US$" and "bs" as "BS".
            // Article codes are trimmed per line, and a comment that is blank after trimming is
            // sent as null.
            val request = CreatePedidoRequestDto(
                coCli = cleanCoCli,
                renglones = items.map { item ->
                    PedidoRenglonRequestDto(
                        coArt = item.coArt.trim(),
                        cantidad = item.cantidad
                    )
                },
                moneda = normalizedMoneda,
                comentario = cleanComentario.ifEmpty { null }
            )

            val response = apiService.crearPedido(
                idempotencyKey = cleanKey,
                request = request
            )

            // HttpException keeps the response, so the caller can read the status code from the
            // failure.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }

            val body = response.body() ?: throw IOException(
                "El servidor devolvió una respuesta vacía al crear el pedido."
            )

            // A missing estado counts as "OK". Only "ERROR", in any case, fails, and any other
            // value is passed through into the result.
            val estado = body.estado?.trim() ?: "OK"
            if (estado.equals("ERROR", ignoreCase = true)) {
                // The server's mensaje is used only if it is not blank.
                throw IOException(body.mensaje?.takeIf { it.isNotBlank() } ?: "Error al procesar el pedido.")
            }

            val numeroPedido = body.numeroPedido
                ?: throw IOException("El servidor no devolvió el número de pedido generado.")

            // fallbackIndex is 1-based.
            val distribuidos = (body.distribuidos ?: emptyList()).mapIndexed { index, dto ->
                dto.toDomain(fallbackIndex = index + 1)
            }

            val totalNetoBackend = if (distribuidos.isNotEmpty()) {
                // The running sum is rescaled to 2 decimals HALF_UP at every step. For example,
                // 0.00 + 10.005 gives 10.01, then adding 2.10 gives 12.11.
                distribuidos.fold(BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP)) { acc, item ->
                    (acc + item.neto).setScale(2, RoundingMode.HALF_UP)
                }
            } else {
                // Used when distribuidos is null or empty.
                PedidoCartItem.calculateTotal(items)
            }

            // A blank or null mensaje becomes "Pedido creado", and a blank cliDes falls back to
            // the client code.
            PedidoCreadoResult(
                estado = estado,
                mensaje = body.mensaje?.trim()?.ifEmpty { "Pedido creado" } ?: "Pedido creado",
                numeroPedido = numeroPedido,
                coCli = cleanCoCli,
                cliDes = cliDes.trim().ifEmpty { cleanCoCli },
                moneda = normalizedMoneda,
                totalEstimado = totalNetoBackend,
                idempotencyKeyUsed = cleanKey,
                distribuidos = distribuidos
            )
        }.onFailure {
            // Cancellation must propagate instead of being wrapped in a failed Result
            if (it is CancellationException) throw it
        }
    }
}
