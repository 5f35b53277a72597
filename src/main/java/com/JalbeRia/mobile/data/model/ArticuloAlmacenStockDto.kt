/*
 * Maps one warehouse stock entry from the backend JSON into the domain stock model. Missing
 * quantities are filled from one another, and the warehouse code and name are tidied.
 */
package com.JalbeRia.mobile.data.model

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.ArticuloAlmacenStock
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ArticuloAlmacenStockDto(
    @SerializedName(value = "co_alma", alternate = ["almacen", "alm_codigo"])
    @JsonAdapter(FlexibleStringAdapter::class)
    val coAlma: String? = null,
    @SerializedName(value = "des_alma", alternate = ["alma_des", "nombre_almacen"])
    val desAlma: String? = null,
    @SerializedName("stock_act")
    @JsonAdapter(FlexibleDoubleAdapter::class)
    val stockAct: Double? = null,
    @SerializedName("stock_com")
    @JsonAdapter(FlexibleDoubleAdapter::class)
    val stockCom: Double? = null,
    @SerializedName(value = "disponible", alternate = ["stock_disponible"])
    @JsonAdapter(FlexibleDoubleAdapter::class)
    val disponible: Double? = null
) {
    fun toDomain(): ArticuloAlmacenStock {
        // Current stock falls back to the available figure when stock_act is absent, and to 0.0
        // when both are absent.
        val act = stockAct ?: disponible ?: 0.0
        val reservado = stockCom ?: 0.0
        // When no available figure is sent, it is derived as current minus reserved: stock_act 10
        // and stock_com 3 give 7.
        val disp = disponible ?: (act - reservado)
        // The name is trimmed, runs of whitespace become one space, and a blank name becomes null.
        return ArticuloAlmacenStock(
            coAlma = FormatUtils.cleanSqlString(coAlma, fallback = "APF"),
            desAlma = desAlma
                ?.trim()
                ?.replace(Regex("\\s{2,}"), " ")
                ?.takeIf { it.isNotEmpty() },
            stockAct = act,
            stockCom = reservado,
            disponible = disp
        )
    }
}
