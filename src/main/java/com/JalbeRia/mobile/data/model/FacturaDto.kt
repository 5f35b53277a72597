package com.JalbeRia.mobile.data.model

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.Factura
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Factura tal como llega del servicio; se convierte al dominio `Factura`.
 */
data class FacturaDto(
    @SerializedName("fact_num") @JsonAdapter(FlexibleStringAdapter::class)
    val factNum: String? = null,
    @SerializedName("fec_emis") val fecEmis: String? = null,
    @SerializedName("co_cli")      @JsonAdapter(FlexibleStringAdapter::class) val coCli: String? = null,
    @SerializedName("cli_des")     val cliDes: String? = null,
    @SerializedName("co_ven")      @JsonAdapter(FlexibleStringAdapter::class) val coVen: String? = null,
    @SerializedName("tot_bruto")   @JsonAdapter(FlexibleDoubleAdapter::class) val totBruto: Double? = 0.0,
    @SerializedName("tot_neto")    @JsonAdapter(FlexibleDoubleAdapter::class) val totNeto: Double? = 0.0,
    @SerializedName("saldo")       @JsonAdapter(FlexibleDoubleAdapter::class) val saldo: Double? = 0.0,
    @SerializedName("anulada")     @JsonAdapter(FlexibleBooleanAdapter::class) val anulada: Boolean? = false,

    // Tasa de cambio; si falta o no es positiva, toDomain usa 1.0.
    @SerializedName("tasa")        @JsonAdapter(FlexibleDoubleAdapter::class) val tasa: Double? = 1.0,
    @SerializedName("moneda")      @JsonAdapter(FlexibleStringAdapter::class) val moneda: String? = null
) {
    /**
     * Arguments are positional, so their order must match Factura's constructor. Gross total falls
     * back to net total, then 0.0. A rate of null, 0 or -2.5 becomes 1.0, while 36.5 stays. A null
     * invoice number becomes "S/N", and a null client or seller code becomes "—".
     */
    fun toDomain(): Factura = Factura(
        FormatUtils.cleanSqlString(factNum, "S/N"),
        FormatUtils.formatDate(fecEmis),
        FormatUtils.cleanSqlString(coCli, "—"),
        FormatUtils.cleanSqlString(cliDes, ""),
        FormatUtils.cleanSqlString(coVen, "—"),
        totBruto ?: totNeto ?: 0.0,
        totNeto ?: 0.0,
        saldo ?: 0.0,
        anulada ?: false,
        (tasa ?: 1.0).let { if (it > 0) it else 1.0 },
        FormatUtils.cleanSqlString(moneda, "")
    )
}
