/*
 * Builds the request body for a new order: one client code, its order lines, a currency defaulting
 * to US$, and an optional comment.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.SerializedName

/**
 * By default Gson leaves out a null comentario when serializing.
 */
data class CreatePedidoRequestDto(
    @SerializedName("co_cli")
    val coCli: String,
    @SerializedName("renglones")
    val renglones: List<PedidoRenglonRequestDto>,
    @SerializedName("moneda")
    val moneda: String = "US$",
    // Comentario para pedido - campo opcional
    @SerializedName("comentario")
    val comentario: String? = null
)
