package com.JalbeRia.mobile.data.model

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.Cliente
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ClienteDto(
    @SerializedName("co_cli") @JsonAdapter(FlexibleStringAdapter::class) val coCli: String? = null,
    @SerializedName("cli_des") val cliDes: String? = null,
    @SerializedName("direc1") val direc1: String? = null,
    @SerializedName("rif") val rif: String? = null,
    @SerializedName("telefonos") val telefonos: String? = null,
    @SerializedName("co_ven") @JsonAdapter(FlexibleStringAdapter::class) val coVen: String? = null,
    @SerializedName("saldo") @JsonAdapter(FlexibleDoubleAdapter::class) val saldo: Double? = 0.0,
    @SerializedName("mont_cre") @JsonAdapter(FlexibleDoubleAdapter::class) val montCre: Double? = 0.0,
    @SerializedName("inactivo") @JsonAdapter(FlexibleBooleanAdapter::class) val inactivo: Boolean? = false,
    @SerializedName("sincredito") @JsonAdapter(FlexibleBooleanAdapter::class) val sincredito: Boolean? = false
) {
    /**
     * The address is cleaned here and the other text fields go through FormatUtils.cleanSqlString,
     * each with its own fallback text; null amounts become 0.0 and null flags become false.
     */
    fun toDomain(): Cliente {
        // Robustez: normalizar espacios múltiples en dirección
        val cleanDirec: String? = direc1
            ?.let { raw ->
                // trim y reemplazar espacios múltiples por uno solo
                val single = raw.trim().replace(Regex("\\s{2,}"), " ")
                // Example: "  Av  Centro   12 " becomes "Av Centro 12". An all-blank address gives
                // null, so direc1 stays null instead of taking a placeholder like the other text
                // fields.
                if (single.isEmpty()) null else single
            }
        return Cliente(
            coCli = FormatUtils.cleanSqlString(coCli, "S/C"),
            cliDes = FormatUtils.cleanSqlString(cliDes, "SIN NOMBRE"),
            direc1 = cleanDirec,
            rif = FormatUtils.cleanSqlString(rif, "No registrado"),
            telefonos = FormatUtils.cleanSqlString(telefonos, "No registrado"),
            coVen = FormatUtils.cleanSqlString(coVen, "No asignado"),
            saldo = saldo ?: 0.0,
            montCre = montCre ?: 0.0,
            inactivo = inactivo ?: false,
            sincredito = sincredito ?: false
        )
    }
}
