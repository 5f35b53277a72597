/*
 * Renders one lazy-list entry as an operational card. Composing it only draws the card, and the
 * stored callback runs only on click, with EnterpriseModuleType.CUENTAS_POR_COBRAR.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.runtime.Composable
import com.JalbeRia.mobile.domain.model.EnterpriseModuleType

internal class GestionCuentasPorCobrarItem(
    private val onOpenModule: (EnterpriseModuleType) -> Unit,
) {
    @Composable
    operator fun invoke(listItemScope: LazyItemScope) {
        with(listItemScope) {
            // The click lambda captures only the module constant, so the callback receives
            // CUENTAS_POR_COBRAR whatever other state the screen holds.
            GestionOperationalCard(
                title = "Cuentas por cobrar",
                description = "Documentos individuales de cartera, fechas de emisión, vencimiento y saldo pendiente.",
                icon = Icons.AutoMirrored.Outlined.ReceiptLong,
                onClick = { onOpenModule(EnterpriseModuleType.CUENTAS_POR_COBRAR) },
            )
        }
    }
}
