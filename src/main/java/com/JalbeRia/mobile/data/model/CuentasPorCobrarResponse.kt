/*
 * Wraps one page of receivables: the buscar text, the paging counters and flags read through the
 * flexible adapters, and the datos rows as CuentaPorCobrarDto.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CuentasPorCobrarResponse(
    @SerializedName("estado") val estado: String? = null,
    @SerializedName("buscar") val buscar: String? = null,
    @SerializedName("pagina") @JsonAdapter(FlexibleIntAdapter::class) val pagina: Int? = null,
    @SerializedName("limite") @JsonAdapter(FlexibleIntAdapter::class) val limite: Int? = null,
    @SerializedName("totalRegistros") @JsonAdapter(FlexibleIntAdapter::class) val totalRegistros: Int? = null,
    @SerializedName("totalPaginas") @JsonAdapter(FlexibleIntAdapter::class) val totalPaginas: Int? = null,
    @SerializedName("haySiguiente") @JsonAdapter(FlexibleBooleanAdapter::class) val haySiguiente: Boolean? = null,
    @SerializedName("hayAnterior") @JsonAdapter(FlexibleBooleanAdapter::class) val hayAnterior: Boolean? = null,
    @SerializedName("total") @JsonAdapter(FlexibleIntAdapter::class) val total: Int? = null,
    @SerializedName("datos") val datos: List<CuentaPorCobrarDto>? = null
)
