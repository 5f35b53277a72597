/*
 * Holds one page of a paged invoice listing: the page counters and next/previous flags, read
 * through flexible adapters, plus the invoices under datos. Every field is nullable, so an absent
 * key leaves null for callers to default.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * datos is null, not empty, when the key is missing.
 */
data class FacturasResponse(
    @SerializedName("estado") val estado: String? = null,
    @SerializedName("buscar") val buscar: String? = null,
    @JsonAdapter(FlexibleIntAdapter::class)
    @SerializedName("pagina") val pagina: Int? = null,
    @JsonAdapter(FlexibleIntAdapter::class)
    @SerializedName("limite") val limite: Int? = null,
    @JsonAdapter(FlexibleIntAdapter::class)
    @SerializedName("totalRegistros") val totalRegistros: Int? = null,
    @JsonAdapter(FlexibleIntAdapter::class)
    @SerializedName("totalPaginas") val totalPaginas: Int? = null,
    @JsonAdapter(FlexibleBooleanAdapter::class)
    @SerializedName("haySiguiente") val haySiguiente: Boolean? = null,
    @JsonAdapter(FlexibleBooleanAdapter::class)
    @SerializedName("hayAnterior") val hayAnterior: Boolean? = null,
    @JsonAdapter(FlexibleIntAdapter::class)
    @SerializedName("total") val total: Int? = null,
    @SerializedName("datos") val datos: List<FacturaDto>? = null
)
