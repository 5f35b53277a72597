package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.EstadoVencimientoCuenta
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.EmptyStateView
import com.JalbeRia.mobile.presentation.components.ErrorStateView
import com.JalbeRia.mobile.presentation.components.LoadingStateView
import com.JalbeRia.mobile.presentation.components.PaginationControlsBar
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
    val searchQuery by viewModel.searchQuery.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()
    val displayCurrency by viewModel.displayCurrency.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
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
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = onSearchQueryChange,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text("Buscar por documento, código o cliente") },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                trailingIcon = {
                    if (searchQuery.isNotEmpty()) {
                        IconButton(onClick = { viewModel.clearSearch(); focusManager.clearFocus() }) {
                            Icon(Icons.Filled.Clear, contentDescription = "Limpiar búsqueda")
                        }
                    }
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { viewModel.searchImmediately(); focusManager.clearFocus() })
            )
            if (isRefreshing) LinearProgressIndicator(Modifier.fillMaxWidth())
            when (val state = uiState) {
                is UiState.Loading -> LoadingStateView("Cargando cuentas por cobrar...", Modifier.fillMaxSize())
                is UiState.Empty -> EmptyStateView(
                    title = "Sin documentos pendientes",
                    message = state.message,
                    onAction = viewModel::refresh,
                    modifier = Modifier.padding(16.dp)
                )
                is UiState.Error -> ErrorStateView(
                    message = state.message,
                    technicalDetail = state.technicalDetail,
                    onAction = viewModel::refresh,
                    modifier = Modifier.padding(16.dp),
                    onOpenSettings = onOpenConfig
                )
                is UiState.Success -> {
                    val paginated = state.data
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        items(paginated.datos) { doc ->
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
                        item {
                            PaginationControlsBar(
                                currentPage = paginated.pagina,
                                totalPages = paginated.totalPaginas,
                                totalRecords = paginated.totalRegistros,
                                recordsInPage = paginated.datos.size,
                                hasPrevious = paginated.hayAnterior,
                                hasNext = paginated.haySiguiente,
                                onPrevious = viewModel::previousPage,
                                onNext = viewModel::nextPage
                            )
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
