/*
 * Describes one page of article search results as Gson reads it from JSON. Several fields accept
 * alternate key spellings, and the flexible adapters accept loosely typed numbers and booleans.
 * Every field is nullable and defaults to null, so a key missing from the JSON leaves its field
 * null.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The `total` and `totalRegistros` fields are read from separate keys. The article list is taken
 * from whichever of six keys is present. If several alternate keys appear in one payload, Gson
 * keeps the last one it reads.
 */
data class ArticulosResponse(
    @SerializedName("estado") val estado: String? = null,
    @SerializedName("buscar") val buscar: String? = null,
    @SerializedName("pagina") @JsonAdapter(FlexibleIntAdapter::class) val pagina: Int? = null,
    @SerializedName("limite") @JsonAdapter(FlexibleIntAdapter::class) val limite: Int? = null,
    @SerializedName(value = "totalRegistros", alternate = ["total_registros", "totalItems", "count"]) @JsonAdapter(FlexibleIntAdapter::class) val totalRegistros: Int? = null,
    @SerializedName(value = "totalPaginas", alternate = ["total_paginas", "totalPages", "paginas"]) @JsonAdapter(FlexibleIntAdapter::class) val totalPaginas: Int? = null,
    @SerializedName(value = "haySiguiente", alternate = ["hay_siguiente", "hasNext", "hasMore"]) @JsonAdapter(FlexibleBooleanAdapter::class) val haySiguiente: Boolean? = null,
    @SerializedName(value = "hayAnterior", alternate = ["hay_anterior", "hasPrev", "hasPrevious"]) @JsonAdapter(FlexibleBooleanAdapter::class) val hayAnterior: Boolean? = null,
    @SerializedName("total") @JsonAdapter(FlexibleIntAdapter::class) val total: Int? = null,
    @SerializedName(value = "datos", alternate = ["articulos", "items", "registros", "rows", "data"]) val datos: List<ArticuloDto>? = null
)
