/*
 * Holds one invoice summary; tasa defaults to 1.0, which FacturaCurrencyHelper never converts to
 * USD.
 */
package com.JalbeRia.mobile.domain.model

data class Factura(
    val factNum: String,
    val fecEmis: String,
    val coCli: String,
    val cliDes: String = "",
    val coVen: String,
    val totBruto: Double = 0.0,
    val totNeto: Double,
    val saldo: Double,
    val anulada: Boolean,
    val tasa: Double = 1.0,
    val moneda: String = ""
)
