package com.JalbeRia.mobile.data.model

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.PedidoDistribuidoItem
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Item de líneas de pedido para app móvil.
 */
data class PedidoDistribuidoDto(
    @JsonAdapter(FlexibleIntAdapter::class)
    @SerializedName("reng_num")
    val rengNum: Int? = null,

    @JsonAdapter(FlexibleStringAdapter::class)
    @SerializedName("co_art")
    val coArt: String? = null,

    @JsonAdapter(FlexibleStringAdapter::class)
    @SerializedName("co_alma")
    val coAlma: String? = null,

    @JsonAdapter(FlexibleDoubleAdapter::class)
    @SerializedName("cantidad")
    val cantidad: Double? = null,

    @JsonAdapter(FlexibleDoubleAdapter::class)
    @SerializedName("prec_vta")
    val precVta: Double? = null,

    @JsonAdapter(FlexibleDoubleAdapter::class)
    @SerializedName("prec_vta2")
    val precVta2: Double? = null,

    @JsonAdapter(FlexibleDoubleAdapter::class)
    @SerializedName("neto")
    val neto: Double? = null,

    @JsonAdapter(FlexibleStringAdapter::class)
    @SerializedName("tipo_imp")
    val tipoImp: String? = null
) {
    /**
     * fallbackIndex is used as the line number only when reng_num is null. Missing codes,
     * warehouse and tax type go through cleanSqlString with their own fallback text.
     */
    fun toDomain(fallbackIndex: Int): PedidoDistribuidoItem {
        // Prices and net become BigDecimal with two decimals, rounding half up: precVta 12.345
        // gives 12.35, and a missing neto gives 0.00.
        return PedidoDistribuidoItem(
            rengNum = rengNum ?: fallbackIndex,
            coArt = FormatUtils.cleanSqlString(coArt, "S/C"),
            coAlma = FormatUtils.cleanSqlString(coAlma, "APF"),
            cantidad = cantidad ?: 0.0,
            precVta = BigDecimal.valueOf(precVta ?: 0.0).setScale(2, RoundingMode.HALF_UP),
            precVta2 = precVta2?.let { BigDecimal.valueOf(it).setScale(2, RoundingMode.HALF_UP) },
            neto = BigDecimal.valueOf(neto ?: 0.0).setScale(2, RoundingMode.HALF_UP),
            tipoImp = FormatUtils.cleanSqlString(tipoImp, "—")
        )
    }
}
