package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.Factura
import com.JalbeRia.mobile.domain.model.FacturaCurrencyHelper
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.SemanticStatusPill
import com.JalbeRia.mobile.presentation.viewmodel.FacturasViewModel

/**
 * Facturas list: search by number, code or cliente, page by page, amounts in Bs or $ by each
 * factura's own tasa.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FacturasScreen(
    viewModel: FacturasViewModel,
    onOpenFacturaDetail: (Factura) -> Unit,
    onBack: () -> Unit,
    onOpenSettings: () -> Unit
) {
    val displayCurrency by viewModel.displayCurrency.collectAsStateWithLifecycle()
    // FormatUtils::formatAmount is overloaded; this wrapper is an unambiguous (Double) -> String.
    val formatter = remember { FormatAmountFunction(FormatUtils) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Facturas", fontWeight = FontWeight.Bold) },
                navigationIcon = { FacturaDetailNavigationIcon(onBack) },
                actions = {
                    FacturaCurrencyToggle(displayCurrency, viewModel::setDisplayCurrency)
                    IconButton(onClick = onOpenSettings) {
                        Icon(Icons.Outlined.Settings, contentDescription = "Configuración")
                    }
                }
            )
        }
    ) { innerPadding ->
        PagedSearchContent(
            viewModel = viewModel,
            onSearchQueryChange = viewModel::onSearchQueryChange,
            placeholder = "Buscar por número, código o cliente",
            loadingMessage = "Cargando facturas...",
            emptyTitle = "Sin facturas",
            onOpenSettings = onOpenSettings,
            innerPadding = innerPadding
        ) { factura ->
            ElevatedCard(
                onClick = { viewModel.selectFactura(factura); onOpenFacturaDetail(factura) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surface)
            ) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "Nº ${factura.factNum}",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace
                        )
                        if (factura.anulada) SemanticStatusPill(text = "Anulada", tone = BadgeTone.ERROR)
                    }
                    Text(factura.cliDes.ifBlank { factura.coCli }, style = MaterialTheme.typography.bodyLarge)
                    Text(
                        "${factura.coCli} • ${FormatUtils.formatDate(factura.fecEmis)}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(
                            "Total: ${FacturaCurrencyHelper.formatAmount(factura.totNeto, factura.tasa, displayCurrency, formatter)}",
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(
                            "Saldo: ${FacturaCurrencyHelper.formatAmount(factura.saldo, factura.tasa, displayCurrency, formatter)}",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }
        }
    }
}
