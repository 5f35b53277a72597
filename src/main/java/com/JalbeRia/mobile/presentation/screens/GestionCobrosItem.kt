/*
 * Renders one lazy-list entry as a pending card whose click passes EnterpriseModuleType.COBROS to
 * the callback held since construction.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.runtime.Composable
import com.JalbeRia.mobile.domain.model.EnterpriseModuleType

internal class GestionCobrosItem(
    private val onOpenFutureModule: (EnterpriseModuleType) -> Unit,
) {
    @Composable
    operator fun invoke(listItemScope: LazyItemScope) {
        // The card call runs with the given item scope as receiver, so callers pass the scope of
        // the enclosing lazy item.
        with(listItemScope) {
            GestionPendingCard(
                title = "Cobros",
                description = "Registro y consulta de recepciones de pago de clientes.",
                icon = Icons.Outlined.Payments,
                onClick = { onOpenFutureModule(EnterpriseModuleType.COBROS) },
            )
        }
    }
}
