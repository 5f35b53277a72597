/*
 * Models one invoice line, with cantidad defaulting to totalArt, and builds a readable warehouse
 * label from coAlma and desAlma.
 */
package com.JalbeRia.mobile.domain.model

data class FacturaRenglon(
    val factNum: String,
    val rengNum: Int,
    val coArt: String,
    val desArt: String,
    val totalArt: Double,
    val precVta: Double,
    val porcDesc: String? = null,
    val coAlma: String = "—",
    val desAlma: String? = null,
    val cantidad: Double = totalArt,
    val uniVenta: String = "UND",
    val rengNeto: Double = 0.0,
    val anulado: Boolean = false
) {

    fun getAlmacenLabel(): String {
        val cleanCode = coAlma.trim()

        if (cleanCode.isBlank() || cleanCode == "—") {
            return "No informado"
        }

        // Shows the code alone when desAlma is blank or already inside it ("A1" with "a1"),
        // otherwise "A1 (Norte)".
        return if (
            desAlma.isNullOrBlank() ||
            cleanCode.contains(desAlma, ignoreCase = true)
        ) {
            cleanCode
        } else {
            "$cleanCode ($desAlma)"
        }
    }
}
