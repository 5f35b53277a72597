/*
 * Renders one lazy-list entry as an operational card for EnterpriseModuleType.VENDEDORES; the
 * callback is stored at construction and called with that constant on each click.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.runtime.Composable
import com.JalbeRia.mobile.domain.model.EnterpriseModuleType

internal class GestionVendedoresItem(
    private val onOpenModule: (EnterpriseModuleType) -> Unit,
) {
    /**
     * As an operator invoke, an instance is called like a function, as item(scope), with the
     * current lazy item scope.
     */
    @Composable
    operator fun invoke(listItemScope: LazyItemScope) {
        with(listItemScope) {
            GestionOperationalCard(
                title = "Vendedores",
                description = "Directorio de fuerza de ventas, código, identificación, teléfono y condición activa.",
                icon = Icons.Outlined.Badge,
                onClick = { onOpenModule(EnterpriseModuleType.VENDEDORES) },
            )
        }
    }
}
