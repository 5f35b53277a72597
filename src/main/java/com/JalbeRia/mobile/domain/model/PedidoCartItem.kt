/*
 * Holds one order cart line and computes its money at two decimals, rounding half-up, then sums
 * lines into an order total.
 */
package com.JalbeRia.mobile.domain.model

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.floor

data class PedidoCartItem(
    val coArt: String,
    val artDes: String,
    val modelo: String? = null,
    val uniVenta: String = "UND",
    val precVta1: BigDecimal,
    val disponible: Double,
    val cantidad: Int
) {
    /**
     * Whole units that can be sold from stock: 4.7 floors to 4, and negative stock clamps to 0.
     */
    val maxDisponible: Int
        get() = floor(disponible).toInt().coerceAtLeast(0)

    /**
     * Price is rounded before multiplying: 1.005 becomes 1.01, so 3 units give 3.03.
     */
    val subtotal: BigDecimal
        get() = precVta1.setScale(2, RoundingMode.HALF_UP)
            .multiply(BigDecimal.valueOf(cantidad.toLong()))
            .setScale(2, RoundingMode.HALF_UP)

    companion object {
        fun calculateTotal(items: List<PedidoCartItem>): BigDecimal =
            items.fold(BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP)) { total, item ->
                total.add(item.subtotal).setScale(2, RoundingMode.HALF_UP)
            }
    }
}
