/*
 * Carries an invoice's line items with status, count, response time and exchange data.
 */
package com.JalbeRia.mobile.domain.model

data class FacturaDetalleResult(
    val estado: String,
    val factNum: String,
    val totalRenglones: Int,
    val renglones: List<FacturaRenglon>,
    val responseTimeMs: Long,
    val tasa: Double = 1.0,
    val moneda: String = ""
)
