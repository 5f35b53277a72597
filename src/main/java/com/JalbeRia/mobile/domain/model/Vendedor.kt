/*
 * Immutable vendedor record with two required strings, nullable optional details, inactivo
 * defaulting to false, and extraFields for other values.
 */
package com.JalbeRia.mobile.domain.model

data class Vendedor(
    val coVen: String,
    val venDes: String,
    val cedula: String? = null,
    val telefonos: String? = null,
    val inactivo: Boolean = false,
    val tipo: String? = null,
    val direccion: String? = null,
    val email: String? = null,
    val extraFields: Map<String, String?> = emptyMap(),
)
