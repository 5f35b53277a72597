package com.JalbeRia.mobile.data.model

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.FacturaRenglon
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class FacturaRenglonDto(
    @JsonAdapter(FlexibleStringAdapter::class)
    @SerializedName("fact_num") val factNum: String? = null,
    @JsonAdapter(FlexibleIntAdapter::class)
    @SerializedName("reng_num") val rengNum: Int? = null,
    @JsonAdapter(FlexibleStringAdapter::class)
    @SerializedName("co_art") val coArt: String? = null,
    @SerializedName(value = "des_art", alternate = ["art_des", "descripcion", "art_descripcion"])
    val desArt: String? = null,
    @JsonAdapter(FlexibleDoubleAdapter::class)
    @SerializedName("total_art") val totalArt: Double? = null,
    @JsonAdapter(FlexibleDoubleAdapter::class)
    @SerializedName("cantidad") val cantidad: Double? = null,
    @JsonAdapter(FlexibleDoubleAdapter::class)
    @SerializedName("prec_vta") val precVta: Double? = 0.0,
    @JsonAdapter(FlexibleStringAdapter::class)
    @SerializedName("porc_desc") val porcDesc: String? = null,
    @JsonAdapter(FlexibleStringAdapter::class)
    @SerializedName(value = "co_alma", alternate = ["alm_codigo", "co_almacen", "almacen"])
    val coAlma: String? = null,
    @SerializedName(value = "des_alma", alternate = ["alma_des", "nombre_almacen", "almacen_des"])
    val desAlma: String? = null,
    @SerializedName(value = "uni_venta", alternate = ["co_uni", "unidad"])
    val uniVenta: String? = null,
    @JsonAdapter(FlexibleDoubleAdapter::class)
    @SerializedName(value = "reng_neto", alternate = ["neto", "monto_neto", "subtotal"])
    val rengNeto: Double? = null,
    @JsonAdapter(FlexibleBooleanAdapter::class)
    @SerializedName("anulado") val anulado: Boolean? = false,
    @JsonAdapter(FlexibleDoubleAdapter::class)
    @SerializedName("tasa") val tasa: Double? = null,
    @JsonAdapter(FlexibleStringAdapter::class)
    @SerializedName("moneda") val moneda: String? = null
) {
    // Callers can pass the parent invoice's number and a description from elsewhere; these are
    // used only when the line's own values are missing or blank.
    fun toDomain(fallbackFactNum: String = "", fallbackDesArt: String? = null): FacturaRenglon {
        // Quantity comes from total_art, falling back to cantidad
        val cant = totalArt ?: cantidad ?: 0.0
        val prec = precVta ?: 0.0
        // A discount that is blank or only whitespace becomes null rather than an empty string.
        val cDesc = porcDesc?.trim()?.takeIf { it.isNotEmpty() }
        // Uses the server's net amount when present; otherwise it is derived, e.g. quantity 3.0 at
        // price 2.5 with no reng_neto gives 7.5.
        val neto = rengNeto ?: (cant * prec)
        // A description of only spaces trims to empty and falls through to fallbackDesArt; if both
        // are blank, null reaches cleanSqlString with the "SIN DESCRIPCIÓN" default.
        val descFinal = desArt?.trim()?.takeIf { it.isNotEmpty() }
            ?: fallbackDesArt?.trim()?.takeIf { it.isNotEmpty() }

        // The same resolved quantity fills both totalArt and cantidad. The invoice number's
        // fallback is "S/N" when fallbackFactNum is blank. The warehouse name has runs of
        // whitespace collapsed, so "Central   Norte" becomes "Central Norte", and a blank name
        // becomes null.
        return FacturaRenglon(
            factNum = FormatUtils.cleanSqlString(factNum, if (fallbackFactNum.isBlank()) "S/N" else fallbackFactNum),
            rengNum = rengNum ?: 0,
            coArt = FormatUtils.cleanSqlString(coArt, "S/C"),
            desArt = FormatUtils.cleanSqlString(descFinal, "SIN DESCRIPCIÓN"),
            totalArt = cant,
            precVta = prec,
            porcDesc = cDesc,
            coAlma = FormatUtils.cleanSqlString(coAlma, "—"),
            desAlma = desAlma?.trim()
                ?.replace(Regex("\\s{2,}"), " ")
                ?.takeIf { it.isNotEmpty() },
            cantidad = cant,
            uniVenta = FormatUtils.cleanSqlString(uniVenta, "UND"),
            rengNeto = neto,
            anulado = anulado ?: false
        )
    }
}
