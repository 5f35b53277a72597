package com.JalbeRia.mobile.domain.model

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Modelo de dominio para Artículo/Producto.
 */
data class Articulo(
    val coArt: String,           // Código del artículo
    val artDes: String,          // Descripción principal
    val modelo: String? = null,  // Marca/Modelo/Referencia
    val coLin: String = "No asignada",    // Código de línea
    val coCat: String = "No asignada",    // Código de categoría
    val stockAct: Double,        // Existencia actual
    val stockCom: Double = 0.0,  // Stock comprometido
    val disponible: Double = stockAct - stockCom, // Disponible de venta (Real - Comprometido)
    val precVta1: Double,        // Precio de venta 1
    val precVta2: Double = 0.0,  // Precio de venta 2
    val precVta3: Double = 0.0,  // Precio de venta 3
    val precVta4: Double = 0.0,  // Precio de venta 4
    val precVta5: Double = 0.0,  // Precio de venta 5
    val uniVenta: String = "UND", // Unidad de venta
    val almPrin: String = "APF",  // Almacén principal
    val coAlma: String? = null,      // Clave seleccionada de stock si se provee
    val desAlma: String? = null,     // Nombre seleccionado de stock si se provee
    val stockAlpt: Double? = null,   // Stock del almacén específico consultado/seleccionado
    val stockAlptp: Double? = null,  // Stock temporal del almacén
    val almacenes: List<ArticuloAlmacenStock> = emptyList(), // Almacenes que cargan el artículo
    val anulado: Boolean = false
) {
    /**
     * Precio de venta principal formateado con 2 decimales.
     */
    val precVta1Decimal: BigDecimal
        get() = BigDecimal.valueOf(precVta1).setScale(2, RoundingMode.HALF_UP)

    /**
     * Texto del almacén: lista de almacenes, almacén seleccionado o principal, o "APF" por defecto.
     */
    val almacenIdentificado: String
        get() {
            // The order decides the result. A non-empty warehouse list wins. A non-null stockAlpt
            // returns "APF" only when no warehouse was selected. Then the selected or principal
            // code is used, and stock is checked last.
            if (almacenes.isNotEmpty()) {
                return almacenes.joinToString(" / ") { 
                    // Entries with a blank description show only the code, e.g. "01 (Centro) /
                    // 02".
                    if (!it.desAlma.isNullOrBlank()) "${it.coAlma} (${it.desAlma})" else it.coAlma 
                }
            } else if (stockAlpt != null && coAlma.isNullOrBlank()) {
                return "APF"
            }

            // An almPrin of "APF" or "No especificado" counts as no warehouse, so it falls through
            // to the stock check.
            val alma = coAlma?.takeIf { it.isNotBlank() }
                ?: if (almPrin.isNotBlank() && !almPrin.equals("No especificado", ignoreCase = true) && !almPrin.equals("APF", ignoreCase = true)) almPrin else null
                
            if (alma != null) {
                // The description is appended only when the code does not already contain it, e.g.
                // "02" and "Norte" give "02 (Norte)".
                return if (!desAlma.isNullOrBlank() && !alma.contains(desAlma, ignoreCase = true)) {
                    "$alma ($desAlma)"
                } else {
                    alma
                }
            }

            // By default disponible is fixed at construction as stockAct minus stockCom, e.g. 5 -
            // 2 = 3. A caller can pass any other value instead.
            return if (stockAct > 0 || disponible > 0) {
                "APF"
            } else {
                "APF (Sin stock)"
            }
        }
}
