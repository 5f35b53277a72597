/*
 * Adds status pills to the caller's flow row: one success-toned pill per role, with known roles
 * given Spanish labels, then a neutral pill for the seller code when it is present.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

import com.JalbeRia.mobile.domain.model.AuthUser
import com.JalbeRia.mobile.domain.model.UserRoles
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.SemanticStatusPill

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.DashboardUserBadges(
    currentUser: AuthUser,
) {
    currentUser.roles.forEach { role ->
        val friendlyRole = when (role.uppercase()) {
            UserRoles.ADMIN -> "Administrador"
            UserRoles.VENDEDOR -> "Vendedor"
            else -> role
        }
        SemanticStatusPill(
            text = friendlyRole,
            tone = BadgeTone.SUCCESS,
        )
    }
    // isNullOrBlank skips both a null and a whitespace-only coVen, so no empty "Vendedor:" pill is
    // shown.
    if (!currentUser.coVen.isNullOrBlank()) {
        SemanticStatusPill(
            text = "Vendedor: ${currentUser.coVen}",
            tone = BadgeTone.NEUTRAL,
        )
    }
}
