package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Respuesta con el detalle de una factura: encabezado (estado, número, tasa,
 * moneda, total) y sus renglones en `datos`.
 */
data class DetalleFacturaResponse(
    @SerializedName("estado") val estado: String? = null,
    /**
     * El número de factura puede llegar como "factura", "fact_num" o "buscar".
     */
    @SerializedName(value = "factura", alternate = ["fact_num", "buscar"])
    @JsonAdapter(FlexibleStringAdapter::class)
    val factura: String? = null,
    @SerializedName("tasa")
    @JsonAdapter(FlexibleDoubleAdapter::class)
    val tasa: Double? = null,
    @SerializedName("moneda")
    @JsonAdapter(FlexibleStringAdapter::class)
    val moneda: String? = null,
    @SerializedName(value = "total", alternate = ["totalRegistros", "totalRenglones"])
    @JsonAdapter(FlexibleIntAdapter::class)
    val total: Int? = null,
    @SerializedName("datos") val datos: List<FacturaRenglonDto>? = null
)
