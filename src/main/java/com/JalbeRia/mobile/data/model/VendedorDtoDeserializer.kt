package com.JalbeRia.mobile.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Deserializador flexible para [VendedorDto].
 *
 * Los vendedores pueden venir con varias convenciones de nombre de campo (ej. `vendes` o
 * `ven_des`; la cédula como `cedula`, `rif`, `ci` o `identificacion`; el teléfono como
 * `telefonos`, `telefono`, `telf` o `tlf`, etc.).
 *
 * Estrategia de captura:
 *  1) **Claves conocidas**: campos del modelo evaluados sobre [knownCoVenKeys], [knownVenDesKeys],
 *     [knownCedulaKeys], etc. Código y nombre toman el primer valor encontrado; el resto toma el
 *     primer valor no vacío.
 *  2) **Extras**: cualquier otro campo primitivo no vacío del JSON va a [VendedorDto.extraFields].
 *  3) Si el input no es JsonObject devuelve un DTO vacío; si una clave no existe en el objeto
 *     simplemente queda null/emptyMap.
 */
class VendedorDtoDeserializer : JsonDeserializer<VendedorDto> {

    // Convenciones de nombre por campo. La clave se compara recortada y en lowercase.
    // Las demás claves que no coincidan con esto caen a `extraFields`.
    private val knownCoVenKeys = setOf("co_ven", "coven", "codigo")
    private val knownVenDesKeys = setOf("ven_des", "vendes", "nombre", "des_ven", "descripcion")
    private val knownCedulaKeys = setOf("cedula", "rif", "ci", "identificacion", "co_ced")
    private val knownPhoneKeys = setOf("telefonos", "telefono", "telf", "tlf")
    private val knownInactivoKeys = setOf("inactivo", "anulado")
    private val knownTipoKeys = setOf("tipo", "tip_ven", "tipo_ven")
    /**
     * "direc1" and "direc2" share one slot. The first non-empty value wins, and the other is
     * dropped rather than put into extras.
     */
    private val knownDirKeys = setOf("direc1", "direc2", "direccion", "dir")
    private val knownEmailKeys = setOf("email", "correo", "e_mail")

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): VendedorDto {
        // Non-object input (array, primitive or null) yields an empty DTO instead of throwing.
        if (json == null || !json.isJsonObject) return VendedorDto(
            coVen = null,
            venDes = null,
            cedula = null,
            telefonos = null,
            inactivo = null,
            tipo = null,
            direccion = null,
            email = null,
        )
        val obj = json.asJsonObject

        var coVen: String? = null
        var venDes: String? = null
        var cedula: String? = null
        var telefonos: String? = null
        var inactivo: Boolean? = null
        var tipo: String? = null
        var direccion: String? = null
        var email: String? = null
        val extras = mutableMapOf<String, String>()

        // Reusa FlexibleBooleanAdapter para interpretar el valor de inactivo.
        val boolAdapter = FlexibleBooleanAdapter()

        // Entries are walked in document order, so "first" below means the earliest matching key
        // in the JSON.
        for ((rawKey, value) in obj.entrySet()) {
            // Objects and arrays are skipped entirely and never reach extras.
            if (value == null || value.isJsonNull || !value.isJsonPrimitive) continue
            val keyLower = rawKey.trim().lowercase()
            // Numbers and booleans arrive as their text, e.g. 42 → "42".
            val strVal = value.asString.trim()
            // Unmatched keys go to extras under their original, untrimmed spelling. Empty values
            // are dropped.
            when {
                keyLower in knownCoVenKeys -> if (coVen == null) coVen = strVal
                keyLower in knownVenDesKeys -> if (venDes == null) venDes = strVal
                keyLower in knownCedulaKeys -> if (cedula.isNullOrEmpty() && strVal.isNotEmpty()) cedula = strVal
                keyLower in knownPhoneKeys -> if (telefonos.isNullOrEmpty() && strVal.isNotEmpty()) telefonos = strVal
                // A later inactivo key is read only while the adapter's result is still null.
                keyLower in knownInactivoKeys -> if (inactivo == null) {
                    inactivo = boolAdapter.deserialize(value, Boolean::class.java, context)
                }
                keyLower in knownTipoKeys -> if (tipo.isNullOrEmpty() && strVal.isNotEmpty()) tipo = strVal
                keyLower in knownDirKeys -> if (direccion.isNullOrEmpty() && strVal.isNotEmpty()) direccion = strVal
                keyLower in knownEmailKeys -> if (email.isNullOrEmpty() && strVal.isNotEmpty()) email = strVal
                else -> if (strVal.isNotEmpty()) extras[rawKey] = strVal
            }
        }

        return VendedorDto(
            coVen = coVen,
            venDes = venDes,
            cedula = cedula,
            telefonos = telefonos,
            inactivo = inactivo,
            tipo = tipo,
            direccion = direccion,
            email = email,
            extraFields = extras,
        )
    }
}
