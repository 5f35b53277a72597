/*
 * Holds the reply to creating a pedido as Gson maps it: estado, mensaje, numero_pedido read
 * through FlexibleLongAdapter, and the distribuidos list.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a null default, so a key missing from the JSON leaves its field null.
 */
data class CreatePedidoResponseDto(
    @SerializedName("estado") val estado: String? = null,
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("numero_pedido")
    @JsonAdapter(FlexibleLongAdapter::class)
    val numeroPedido: Long? = null,
    @SerializedName("distribuidos") val distribuidos: List<PedidoDistribuidoDto>? = null
)
