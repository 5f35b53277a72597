/*
 * Renders the signed-in user's roles as pills inside a flow row, then an optional seller code
 * pill.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

import com.JalbeRia.mobile.domain.model.AuthUser
import com.JalbeRia.mobile.domain.model.UserRoles
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.SemanticStatusPill

/**
 * Display de roles del usuario autenticado mediante FlowRow de SemanticStatusPills.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.RoleBadges(currentUser: AuthUser) {
    currentUser.roles.forEach { role ->
        val normalized = role.uppercase()
        val display = when (normalized) {
            UserRoles.ADMIN -> "Administrador"
            UserRoles.VENDEDOR -> "Vendedor"
            else -> role
        }
        SemanticStatusPill(
            text = display,
            tone = BadgeTone.SUCCESS
        )
    }
    // Skipped when the code is null, empty or whitespace-only.
    currentUser.coVen?.takeIf { it.isNotBlank() }?.let { codVen ->
        SemanticStatusPill(text = "Código de vendedor: $codVen", tone = BadgeTone.NEUTRAL)
    }
}
