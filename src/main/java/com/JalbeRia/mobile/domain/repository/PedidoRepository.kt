/*
 * Declares order creation: one suspending call taking client code and name, cart items and an
 * idempotency key, returning a Result-wrapped PedidoCreadoResult.
 */
package com.JalbeRia.mobile.domain.repository

import com.JalbeRia.mobile.domain.model.PedidoCartItem
import com.JalbeRia.mobile.domain.model.PedidoCreadoResult

interface PedidoRepository {
    suspend fun crearPedido(
        coCli: String,
        cliDes: String,
        items: List<PedidoCartItem>,
        idempotencyKey: String,
        moneda: String = "US$",
        comentario: String = "",
    ): Result<PedidoCreadoResult>
}
