package com.JalbeRia.mobile.data.model

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.CuentaPorCobrar
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CuentaPorCobrarDto(
    @SerializedName("co_cli") @JsonAdapter(FlexibleStringAdapter::class) val coCli: String? = null,
    @SerializedName("cli_des") val cliDes: String? = null,
    @SerializedName("tipo_doc") @JsonAdapter(FlexibleStringAdapter::class) val tipoDoc: String? = null,
    @SerializedName("nro_doc") @JsonAdapter(FlexibleStringAdapter::class) val nroDoc: String? = null,
    @SerializedName("co_ven") @JsonAdapter(FlexibleStringAdapter::class) val coVen: String? = null,
    @SerializedName("fec_emis") val fecEmis: String? = null,
    @SerializedName("fec_venc") val fecVenc: String? = null,
    @SerializedName("monto_net") @JsonAdapter(FlexibleDoubleAdapter::class) val montoNet: Double? = 0.0,
    @SerializedName("saldo") @JsonAdapter(FlexibleDoubleAdapter::class) val saldo: Double? = 0.0,
    @SerializedName("anulado") @JsonAdapter(FlexibleBooleanAdapter::class) val anulado: Boolean? = false,
    @SerializedName(value = "tasa", alternate = ["tasa_cambio", "cambio", "factor"])
    @JsonAdapter(FlexibleDoubleAdapter::class) val tasa: Double? = 1.0,
    @SerializedName(value = "moneda", alternate = ["co_mone", "co_moneda"])
    @JsonAdapter(FlexibleStringAdapter::class) val moneda: String? = null
) {
    /**
     * Builds the domain object from positional arguments, so their order must match the
     * CuentaPorCobrar constructor.
     */
    fun toDomain(): CuentaPorCobrar {
        val rawMoneda = FormatUtils.cleanSqlString(moneda, "")
        // A numeric moneda above 1 is taken as an exchange rate candidate
        val monedaAsRate = rawMoneda.replace(",", ".").toDoubleOrNull()?.takeIf { it > 1.0 }
        // The rate is the first value above 1 from tasa, then the numeric moneda, otherwise 1.0.
        // For example, tasa 1.0 and moneda "36,5" give 36.5, while tasa 40 wins over any moneda.
        val resolvedTasa = listOfNotNull(tasa, monedaAsRate).firstOrNull { it > 1.0 } ?: 1.0
        // rawMoneda is passed on as it is, even when it served as the rate. A null monto_net falls
        // back to saldo, then to 0.0.
        return CuentaPorCobrar(
            FormatUtils.cleanSqlString(coCli, "—"),
            FormatUtils.cleanSqlString(cliDes, ""),
            FormatUtils.cleanSqlString(tipoDoc, "DOC"),
            FormatUtils.cleanSqlString(nroDoc, "S/N"),
            FormatUtils.formatDate(fecEmis),
            FormatUtils.formatDate(fecVenc),
            saldo ?: 0.0,
            FormatUtils.cleanSqlString(coVen, "—"),
            montoNet ?: saldo ?: 0.0,
            anulado ?: false,
            resolvedTasa,
            rawMoneda
        )
    }
}
