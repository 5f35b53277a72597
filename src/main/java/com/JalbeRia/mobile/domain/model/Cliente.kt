/*
 * Holds one customer's data with balance, credit and status flags; rif and telefonos default to
 * placeholder text.
 */
package com.JalbeRia.mobile.domain.model

data class Cliente(
    val coCli: String,
    val cliDes: String,
    val direc1: String? = null,
    val rif: String = "No registrado",
    val telefonos: String = "No registrado",
    val coVen: String,
    val saldo: Double,
    val montCre: Double = 0.0,
    val inactivo: Boolean,
    val sincredito: Boolean = false,
)
