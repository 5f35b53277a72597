package com.JalbeRia.mobile.data.model

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.AuthUser
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AuthUserDto(
    @SerializedName("id") @JsonAdapter(FlexibleLongAdapter::class) val id: Long? = 0L,
    @SerializedName("username") val username: String? = null,
    @SerializedName("nombre_completo") val nombreCompleto: String? = null,
    @SerializedName("co_ven") @JsonAdapter(FlexibleStringAdapter::class) val coVen: String? = null,
    @SerializedName("roles") val roles: List<String>? = null
) {
    fun toDomain(): AuthUser {
        // A null, empty or whitespace-only `coVen` becomes null, so `"  "` trims to `""` and is
        // dropped.
        val cleanCoVen = coVen?.trim().takeUnless { it.isNullOrEmpty() }
        val cleanUsername = FormatUtils.cleanSqlString(username, "")
        // The fallback passed for the name is the cleaned username, or `"Usuario"` when that is
        // empty too.
        val cleanNombre = FormatUtils.cleanSqlString(nombreCompleto, if (cleanUsername.isEmpty()) "Usuario" else cleanUsername)
        // A null id maps to 0. Roles are trimmed, uppercased and stripped of blanks, so `[" admin
        // ", ""]` becomes `["ADMIN"]`.
        return AuthUser(
            id = id ?: 0L,
            username = cleanUsername,
            nombreCompleto = cleanNombre,
            coVen = cleanCoVen,
            roles = (roles ?: emptyList()).map { it.trim().uppercase() }.filter { it.isNotEmpty() }
        )
    }

    companion object {
        fun fromDomain(user: AuthUser): AuthUserDto = AuthUserDto(
            id = user.id,
            username = user.username,
            nombreCompleto = user.nombreCompleto,
            coVen = user.coVen,
            roles = user.roles
        )
    }
}
