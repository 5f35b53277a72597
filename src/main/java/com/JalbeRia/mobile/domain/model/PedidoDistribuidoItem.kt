/*
 * One distributed order line with its number, article, quantity, prices, net amount and tax type;
 * the second price may be null.
 */
package com.JalbeRia.mobile.domain.model

import java.math.BigDecimal

data class PedidoDistribuidoItem(
    val rengNum: Int,
    val coArt: String,
    val coAlma: String,
    val cantidad: Double,
    val precVta: BigDecimal,
    val precVta2: BigDecimal? = null,
    val neto: BigDecimal,
    val tipoImp: String
)
