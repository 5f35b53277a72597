/*
 * Holds one page of a paged client search reply: the search term, page number and size, totals,
 * navigation flags, and the rows in datos as ClienteDto.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so callers must handle any missing key, including a null datos.
 */
data class ClientesResponse(
    @SerializedName("estado") val estado: String? = null,
    @SerializedName("buscar") val buscar: String? = null,
    @SerializedName("pagina") val pagina: Int? = null,
    @SerializedName("limite") val limite: Int? = null,
    @SerializedName("totalRegistros") val totalRegistros: Int? = null,
    @SerializedName("totalPaginas") val totalPaginas: Int? = null,
    @SerializedName("haySiguiente") @JsonAdapter(FlexibleBooleanAdapter::class) val haySiguiente: Boolean? = null,
    @SerializedName("hayAnterior") @JsonAdapter(FlexibleBooleanAdapter::class) val hayAnterior: Boolean? = null,
    @SerializedName("total") val total: Int? = null,
    @SerializedName("datos") val datos: List<ClienteDto>? = null
)
