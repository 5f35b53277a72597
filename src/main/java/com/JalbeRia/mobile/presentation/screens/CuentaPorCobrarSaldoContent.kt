/*
 * Renders a document's pending balance as a right-aligned label over the formatted amount,
 * packaged as a no-argument composable function object so any slot taking @Composable () -> Unit
 * can accept it. Both texts switch together between primary-container tones and the muted variant
 * tone on the same condition.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.CuentaPorCobrar
import com.JalbeRia.mobile.domain.model.FacturaCurrencyDisplay
import com.JalbeRia.mobile.domain.model.FacturaCurrencyHelper

// Pending balance, highlighted while there is an outstanding amount on a non-voided document.
internal class CuentaPorCobrarSaldoContent(
    private val doc: CuentaPorCobrar,
    private val displayCurrency: FacturaCurrencyDisplay
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.End
        ) {
            // Label and amount share one condition: saldo must be strictly above 0.0 and the
            // document not voided. A saldo of 0.0, a negative saldo or any voided document shows
            // both in onSurfaceVariant.
            Text(
                text = "Saldo Pendiente",
                style = MaterialTheme.typography.labelMedium,
                color = if (doc.saldo > 0.0 && !doc.anulado)
                    MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f)
                else
                    MaterialTheme.colorScheme.onSurfaceVariant
            )
            // Keyed on FormatUtils, remember keeps one formatAmount function reference across
            // recompositions rather than creating a new reference on each pass.
            Text(
                FacturaCurrencyHelper.formatAmount(
                    doc.saldo,
                    doc.tasa,
                    displayCurrency,
                    remember(FormatUtils) { FormatUtils::formatAmount }
                ),
                style = MaterialTheme.typography.titleMedium,
                color = if (doc.saldo > 0.0 && !doc.anulado)
                    MaterialTheme.colorScheme.onPrimaryContainer
                else
                    MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
