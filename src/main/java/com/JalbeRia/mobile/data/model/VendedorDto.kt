package com.JalbeRia.mobile.data.model

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.Vendedor
import com.google.gson.annotations.JsonAdapter

/**
 * Gson builds this class only through VendedorDtoDeserializer, so JSON keys are not matched by
 * property name.
 */
@JsonAdapter(VendedorDtoDeserializer::class)
data class VendedorDto(
    // Campos conocidos, resueltos por VendedorDtoDeserializer.
    // toDomain() usa los fallbacks "S/C" / "SIN NOMBRE" para código y nombre.
    val coVen: String? = null,
    val venDes: String? = null,
    val cedula: String? = null,
    val telefonos: String? = null,
    val inactivo: Boolean? = null,
    val tipo: String? = null,
    val direccion: String? = null,
    val email: String? = null,
    // Cualquier otra clave del JSON que no encaje arriba queda aquí.
    val extraFields: Map<String, String> = emptyMap(),
) {
    /**
     * Blank optional text becomes null, e.g. "  " → null. A missing inactivo counts as false.
     */
    fun toDomain(): Vendedor = Vendedor(
        coVen = FormatUtils.cleanSqlString(coVen, "S/C"),
        venDes = FormatUtils.cleanSqlString(venDes, "SIN NOMBRE"),
        cedula = cedula?.trim()?.takeIf { it.isNotEmpty() },
        telefonos = telefonos?.trim()?.takeIf { it.isNotEmpty() },
        inactivo = inactivo ?: false,
        tipo = tipo?.trim()?.takeIf { it.isNotEmpty() },
        direccion = direccion?.trim()?.takeIf { it.isNotEmpty() },
        email = email?.trim()?.takeIf { it.isNotEmpty() },
        extraFields = extraFields,
    )
}
