/*
 * Holds one warehouse's stock of an item; disponible defaults to stockAct minus stockCom.
 */
package com.JalbeRia.mobile.domain.model

data class ArticuloAlmacenStock(
    val coAlma: String,
    val desAlma: String? = null,
    val stockAct: Double,
    val stockCom: Double = 0.0,
    val disponible: Double = stockAct - stockCom,
)
