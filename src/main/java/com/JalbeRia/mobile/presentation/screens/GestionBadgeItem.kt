package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.runtime.Composable
import com.JalbeRia.mobile.domain.model.EnterpriseModuleType

/**
 * Menu entry for the sales force. A tap passes VENDEDORES to onOpenModule, and the caller decides
 * what opens.
 */
internal class GestionBadgeItem(
    private val onOpenModule: (EnterpriseModuleType) -> Unit,
) {
    @Composable
    operator fun invoke(listItemScope: LazyItemScope) {
        // The card is composed inside the caller's item scope.
        with(listItemScope) {
            val titulo = "Vendedores"
            val descripcion = "Directorio de fuerza de ventas, código, identificación, teléfono y condición activa."
            GestionOperationalCard(
                title = titulo,
                description = descripcion,
                icon = Icons.Outlined.Badge,
                onClick = { onOpenModule(EnterpriseModuleType.VENDEDORES) },
            )
        }
    }
}
