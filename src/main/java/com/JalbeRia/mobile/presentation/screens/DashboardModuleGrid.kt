/*
 * Lays out five quick-access cards in a wrapping row with 12 dp gaps both ways and at most two
 * cards per row. The Clientes card uses its own callback. The other four each call
 * onNavigateToModule with a fixed EnterpriseModuleType, through a lambda remembered against that
 * callback. The first four split their rows equally by weight, giving a two-by-two grid, and
 * Pedidos takes a full row of its own below them.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.domain.model.EnterpriseModuleType

/**
 * FlowRow is marked with ExperimentalLayoutApi, so this opt-in is required to call it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun LazyItemScope.DashboardModuleGrid(
    onNavigateToClientes: () -> Unit,
    onNavigateToModule: (EnterpriseModuleType) -> Unit,
) {
    // The two-per-row cap puts Clientes with Artículos and Facturas with Cuentas por cobrar on the
    // first two rows, and pushes the fifth card onto a third row.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        maxItemsInEachRow = 2,
    ) {
        // The weight modifier comes from the flow row's scope and shares the row's width among its
        // weighted children. With 1f on both cards in a row, each gets half the width left after
        // the 12 dp gap.
        QuickAccessModuleCard(
            title = "Clientes",
            description = "Directorio, saldos y crédito",
            icon = Icons.Outlined.Group,
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            onClick = onNavigateToClientes,
            modifier = Modifier.weight(1f),
        )
        // Keyed on onNavigateToModule, remember keeps the same lambda object across
        // recompositions, so this card's onClick only changes when that callback itself changes.
        val onTapArticulos = remember(onNavigateToModule) {
            { onNavigateToModule(EnterpriseModuleType.ARTICULOS) }
        }
        QuickAccessModuleCard(
            title = "Artículos",
            description = "Inventario y precios",
            icon = Icons.Outlined.Inventory2,
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
            onClick = onTapArticulos,
            modifier = Modifier.weight(1f),
        )
        // This follows the same pattern with FACTURAS. Each card needs its own remembered lambda
        // because the enum value is captured in the closure.
        val onTapFacturas = remember(onNavigateToModule) {
            { onNavigateToModule(EnterpriseModuleType.FACTURAS) }
        }
        QuickAccessModuleCard(
            title = "Facturas",
            description = "Documentos y renglones",
            icon = Icons.Outlined.Description,
            containerColor = MaterialTheme.colorScheme.tertiaryContainer,
            contentColor = MaterialTheme.colorScheme.onTertiaryContainer,
            onClick = onTapFacturas,
            modifier = Modifier.weight(1f),
        )
        // Here the captured value is CUENTAS_POR_COBRAR. This is the fourth weighted card, so it
        // closes the second row of the grid.
        val onTapCxc = remember(onNavigateToModule) {
            { onNavigateToModule(EnterpriseModuleType.CUENTAS_POR_COBRAR) }
        }
        QuickAccessModuleCard(
            title = "Cuentas por cobrar",
            description = "Cartera y vencimientos",
            icon = Icons.AutoMirrored.Outlined.ReceiptLong,
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
            contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
            onClick = onTapCxc,
            modifier = Modifier.weight(1f),
        )
        // As the fifth child under a two-per-row cap, this card always starts a new row.
        val onTapPedidos = remember(onNavigateToModule) {
            { onNavigateToModule(EnterpriseModuleType.PEDIDOS) }
        }
        // Spans the full row below the two-column grid
        QuickAccessModuleCard(
            title = "Pedidos",
            description = "Crear y enviar órdenes de pedido",
            icon = Icons.Outlined.ShoppingCart,
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            onClick = onTapPedidos,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
