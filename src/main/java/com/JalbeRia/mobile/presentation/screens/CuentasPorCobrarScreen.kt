package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.EstadoVencimientoCuenta
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.SemanticStatusPill
import com.JalbeRia.mobile.presentation.viewmodel.CuentasPorCobrarViewModel

/**
 * Pending documents with their due status against today, saldo in Bs or $ by each document's
 * tasa, search and paging.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun CuentasPorCobrarScreen(
    viewModel: CuentasPorCobrarViewModel,
    onBack: () -> Unit,
    onOpenConfig: () -> Unit
) {
    val displayCurrency by viewModel.displayCurrency.collectAsStateWithLifecycle()
    val onSearchQueryChange = remember(viewModel) { OnSearchQueryChangeFunction(viewModel) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cuentas por cobrar", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                },
                actions = {
                    FacturaCurrencyToggle(displayCurrency, viewModel::setDisplayCurrency)
                    IconButton(onClick = onOpenConfig) {
                        Icon(Icons.Outlined.Settings, contentDescription = "Configuración")
                    }
                }
            )
        }
    ) { innerPadding ->
        PagedSearchContent(
            viewModel = viewModel,
            onSearchQueryChange = onSearchQueryChange,
            placeholder = "Buscar por documento, código o cliente",
            loadingMessage = "Cargando cuentas por cobrar...",
            emptyTitle = "Sin documentos pendientes",
            onOpenSettings = onOpenConfig,
            innerPadding = innerPadding
        ) { doc ->
            val estado = doc.resolveEstadoVencimiento()
            val saldoPendiente = doc.saldo > 0.0 && !doc.anulado
            ElevatedCard(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surface)
            ) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        FlowRow(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            CuentaPorCobrarHeaderContent(doc)(this)
                        }
                        SemanticStatusPill(text = estado.label, tone = estado.badgeTone())
                    }
                    Text(doc.cliDes.ifBlank { doc.coCli }, style = MaterialTheme.typography.bodyLarge)
                    Text(
                        "Cliente ${doc.coCli} • Vendedor ${doc.coVen}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column {
                            Text("Emisión: ${FormatUtils.formatDate(doc.fecEmis)}", style = MaterialTheme.typography.bodySmall)
                            Text("Vence: ${FormatUtils.formatDate(doc.fecVenc)}", style = MaterialTheme.typography.bodySmall)
                        }
                        // CuentaPorCobrarSaldoContent colours its text for a primaryContainer
                        // backing while a balance is pending.
                        Surface(
                            shape = RoundedCornerShape(12.dp),
                            color = if (saldoPendiente) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant
                        ) {
                            CuentaPorCobrarSaldoContent(doc, displayCurrency)()
                        }
                    }
                }
            }
        }
    }
}

/** Green for current, amber for due within three days, red for overdue or voided. */
private fun EstadoVencimientoCuenta.badgeTone(): BadgeTone = when (this) {
    EstadoVencimientoCuenta.VIGENTE -> BadgeTone.SUCCESS
    EstadoVencimientoCuenta.POR_VENCER -> BadgeTone.WARNING
    EstadoVencimientoCuenta.VENCIDA, EstadoVencimientoCuenta.ANULADO -> BadgeTone.ERROR
    EstadoVencimientoCuenta.SALDADA -> BadgeTone.NEUTRAL
}
