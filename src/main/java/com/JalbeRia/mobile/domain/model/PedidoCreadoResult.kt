/*
 * Carries the result of creating an order: its number, client, estimated total, the idempotency
 * key used and the distributed lines.
 */
package com.JalbeRia.mobile.domain.model

import java.math.BigDecimal

data class PedidoCreadoResult(
    val estado: String,
    val mensaje: String,
    val numeroPedido: Long,
    val coCli: String,
    val cliDes: String,
    val moneda: String = "US$",
    val totalEstimado: BigDecimal,
    val idempotencyKeyUsed: String,
    val distribuidos: List<PedidoDistribuidoItem>
)
