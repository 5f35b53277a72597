package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.Factura
import com.JalbeRia.mobile.domain.model.FacturaCurrencyDisplay
import com.JalbeRia.mobile.domain.model.FacturaCurrencyHelper
import com.JalbeRia.mobile.domain.model.FacturaDetalleResult
import com.JalbeRia.mobile.domain.model.FacturaRenglon
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.SemanticStatusPill
import com.JalbeRia.mobile.presentation.viewmodel.FacturasViewModel

@Composable
internal fun FacturaDetailTopAppBarTitle(factNum: String) {
    Text("Factura Nº $factNum", fontWeight = FontWeight.Bold)
}

@Composable
internal fun FacturaDetailNavigationIcon(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
    }
}

@Composable
internal fun RowScope.FacturaDetailActions(
    viewModel: FacturasViewModel,
    factNum: String,
    displayCurrency: FacturaCurrencyDisplay
) {
    FacturaCurrencyToggle(displayCurrency, viewModel::setDisplayCurrency)
    IconButton(onClick = { viewModel.loadDetalleFactura(factNum) }) {
        Icon(Icons.Filled.Refresh, contentDescription = "Recargar")
    }
}

/**
 * Without a header (the factura was not picked from the list and is not cached) only what the
 * detail itself carries is shown.
 */
@Composable
internal fun FacturaDetailHeaderCard(
    headerFactura: Factura?,
    tasa: Double,
    detalleResult: FacturaDetalleResult,
    factNum: String,
    moneda: String,
    displayCurrency: FacturaCurrencyDisplay
) {
    val formatter = FormatAmountReference(FormatUtils)
    ElevatedCard(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "Nº $factNum",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
                if (headerFactura?.anulada == true) SemanticStatusPill(text = "Anulada", tone = BadgeTone.ERROR)
            }
            if (headerFactura != null) {
                Text(
                    headerFactura.cliDes.ifBlank { headerFactura.coCli },
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
                Text(
                    "Cliente ${headerFactura.coCli} • Emisión ${FormatUtils.formatDate(headerFactura.fecEmis)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
                Text(
                    "Total neto: ${FacturaCurrencyHelper.formatAmount(headerFactura.totNeto, tasa, displayCurrency, formatter)}",
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
                Text(
                    "Saldo: ${FacturaCurrencyHelper.formatAmount(headerFactura.saldo, tasa, displayCurrency, formatter)}",
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
            // A tasa of 1.0 is the "unknown" default, so it is not shown as a rate.
            Text(
                buildString {
                    append("Renglones: ${detalleResult.totalRenglones}")
                    if (tasa > 1.0) append(" • Tasa: ${FormatUtils.formatAmount(tasa)}")
                    if (moneda.isNotBlank()) append(" • Moneda: $moneda")
                },
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }
    }
}

@Composable
internal fun FacturaRenglonesSectionHeader(detalleResult: FacturaDetalleResult) {
    Text(
        "Renglones (${detalleResult.renglones.size})",
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
internal fun FacturaDetailFooter() {
    Text(
        "Los montos en $ se calculan con la tasa de cambio de la factura.",
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * Small chips beside the status pill. FacturaRenglonCardBody does not fit here: its boxes fill the
 * row width (pushing the pill out) and repeat the amounts in Bs whatever the chosen currency.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.FacturaRenglonFlowContent(renglon: FacturaRenglon) {
    listOf("Reng. ${renglon.rengNum}", renglon.coArt, "Alm. ${renglon.getAlmacenLabel()}").forEach { label ->
        Surface(shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.secondaryContainer) {
            Text(
                label,
                style = MaterialTheme.typography.labelMedium,
                fontFamily = FontFamily.Monospace,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
            )
        }
    }
}
