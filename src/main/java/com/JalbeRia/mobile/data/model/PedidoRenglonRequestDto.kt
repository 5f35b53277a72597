/*
 * Request body for one order line: article code and whole-number quantity.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.annotations.SerializedName

data class PedidoRenglonRequestDto(
    @SerializedName("co_art")
    val coArt: String,

    @SerializedName("cantidad")
    val cantidad: Int
)
