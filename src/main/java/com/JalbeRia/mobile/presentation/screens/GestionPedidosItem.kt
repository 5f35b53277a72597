/*
 * Renders one lazy-list entry as an operational card for EnterpriseModuleType.PEDIDOS, forwarding
 * that constant to the constructor callback when clicked.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.runtime.Composable
import com.JalbeRia.mobile.domain.model.EnterpriseModuleType

internal class GestionPedidosItem(
    private val onOpenModule: (EnterpriseModuleType) -> Unit,
) {
    @Composable
    operator fun invoke(listItemScope: LazyItemScope) {
        // The item scope becomes the receiver here, so the card is composed within the list item
        // that called invoke. Because invoke is @Composable, it can only be called from inside a
        // composition.
        with(listItemScope) {
            GestionOperationalCard(
                title = "Pedidos",
                description = "Creación de órdenes de pedido para clientes, selección de artículos del catálogo y envío seguro a Profit Plus.",
                icon = Icons.Outlined.ShoppingCart,
                onClick = { onOpenModule(EnterpriseModuleType.PEDIDOS) },
            )
        }
    }
}
