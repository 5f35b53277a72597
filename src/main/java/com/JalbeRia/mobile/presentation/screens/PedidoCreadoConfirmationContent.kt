/*
 * Shows a read-only summary of a just-created order taken from a PedidoCreadoResult: the client,
 * the order number, the currency and the amount, stacked in one padded column. It keeps no state
 * and takes no callbacks, so it only mirrors the values the caller passes in.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.PedidoCreadoResult

/**
 * Resumen del pedido creado: cliente, número de pedido, moneda y total neto.
 */
@Composable
internal fun PedidoCreadoConfirmationContent(
    created: PedidoCreadoResult,
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The client code and description share one line, separated by an em dash.
        Text(
            text = "Cliente: ${created.coCli} — ${created.cliDes}",
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.SemiBold,
        )
        // Bold monospace sets the order number apart from the other lines.
        Text(
            text = "Número de Pedido: ${created.numeroPedido}",
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
        )
        Text(
            text = "Moneda: ${created.moneda}",
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.SemiBold,
        )
        // This is the only line in bodyMedium with the primary color, so the amount stands out
        // most; it shows totalEstimado formatted by FormatUtils.formatAmount.
        Text(
            text = "Total Neto: ${FormatUtils.formatAmount(created.totalEstimado)}",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
        )
    }
}
