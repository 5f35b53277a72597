package com.JalbeRia.mobile.data.model

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.Articulo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves null instead of failing the
 * parse; artDes and almacenes have no flexible adapter.
 */
data class ArticuloDto(
    @SerializedName("co_art") @JsonAdapter(FlexibleStringAdapter::class) val coArt: String? = null,
    @SerializedName("art_des") val artDes: String? = null,
    @SerializedName("modelo") @JsonAdapter(FlexibleStringAdapter::class) val modelo: String? = null,
    @SerializedName("co_lin") @JsonAdapter(FlexibleStringAdapter::class) val coLin: String? = null,
    @SerializedName("co_cat") @JsonAdapter(FlexibleStringAdapter::class) val coCat: String? = null,
    @SerializedName("stock_act") @JsonAdapter(FlexibleDoubleAdapter::class) val stockAct: Double? = null,
    @SerializedName("stock_com") @JsonAdapter(FlexibleDoubleAdapter::class) val stockCom: Double? = null,
    @SerializedName("disponible") @JsonAdapter(FlexibleDoubleAdapter::class) val disponible: Double? = null,
    @SerializedName("prec_vta1") @JsonAdapter(FlexibleDoubleAdapter::class) val precVta1: Double? = null,
    @SerializedName("prec_vta2") @JsonAdapter(FlexibleDoubleAdapter::class) val precVta2: Double? = null,
    @SerializedName("prec_vta3") @JsonAdapter(FlexibleDoubleAdapter::class) val precVta3: Double? = null,
    @SerializedName("prec_vta4") @JsonAdapter(FlexibleDoubleAdapter::class) val precVta4: Double? = null,
    @SerializedName("prec_vta5") @JsonAdapter(FlexibleDoubleAdapter::class) val precVta5: Double? = null,
    @SerializedName("uni_venta") @JsonAdapter(FlexibleStringAdapter::class) val uniVenta: String? = null,
    @SerializedName("anulado") @JsonAdapter(FlexibleBooleanAdapter::class) val anulado: Boolean? = null,
    @SerializedName("almacenes") val almacenes: List<ArticuloAlmacenStockDto>? = null
) {
    /**
     * Missing amounts become 0.0; a missing disponible is derived as stock_act minus stock_com.
     */
    fun toDomain(): Articulo {
        // With stock_act 10, stock_com 3 and no disponible, disponible becomes 7.0; with stock_act
        // 2 and stock_com 5 it becomes -3.0, since the difference is not clamped.
        val act = stockAct ?: 0.0
        val com = stockCom ?: 0.0
        // Codes, description and unit pass through FormatUtils.cleanSqlString with the given
        // fallback text, while modelo is only trimmed and becomes null when empty.
        return Articulo(
            coArt = FormatUtils.cleanSqlString(coArt, "S/C"),
            artDes = FormatUtils.cleanSqlString(artDes, "SIN DESCRIPCIÓN"),
            modelo = modelo?.trim()?.takeIf { it.isNotEmpty() },
            coLin = FormatUtils.cleanSqlString(coLin, "No asignada"),
            coCat = FormatUtils.cleanSqlString(coCat, "No asignada"),
            stockAct = act,
            stockCom = com,
            disponible = disponible ?: (act - com),
            precVta1 = precVta1 ?: 0.0,
            precVta2 = precVta2 ?: 0.0,
            precVta3 = precVta3 ?: 0.0,
            precVta4 = precVta4 ?: 0.0,
            precVta5 = precVta5 ?: 0.0,
            uniVenta = FormatUtils.cleanSqlString(uniVenta, "UND"),
            almacenes = almacenes.orEmpty().map { it.toDomain() },
            anulado = anulado ?: false
        )
    }
}
