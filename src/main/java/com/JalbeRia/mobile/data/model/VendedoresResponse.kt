/*
 * Models one page of a vendor listing. Gson reads count fields through FlexibleIntAdapter and page
 * flags through FlexibleBooleanAdapter, and each element of "datos" goes through
 * VendedorDtoDeserializer via the annotation on VendedorDto.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an absent key, including "datos", stays null rather than zero,
 * false or an empty list.
 */
data class VendedoresResponse(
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
    @SerializedName("datos") val datos: List<VendedorDto>? = null,
)
