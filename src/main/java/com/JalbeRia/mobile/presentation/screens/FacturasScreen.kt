package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.Factura
import com.JalbeRia.mobile.domain.model.FacturaCurrencyHelper
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.EmptyStateView
import com.JalbeRia.mobile.presentation.components.ErrorStateView
import com.JalbeRia.mobile.presentation.components.LoadingStateView
import com.JalbeRia.mobile.presentation.components.PaginationControlsBar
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
    val searchQuery by viewModel.searchQuery.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()
    val displayCurrency by viewModel.displayCurrency.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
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
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = viewModel::onSearchQueryChange,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text("Buscar por número, código o cliente") },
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
                is UiState.Loading -> LoadingStateView("Cargando facturas...", Modifier.fillMaxSize())
                is UiState.Empty -> EmptyStateView(
                    title = "Sin facturas",
                    message = state.message,
                    onAction = viewModel::refresh,
                    modifier = Modifier.padding(16.dp)
                )
                is UiState.Error -> ErrorStateView(
                    message = state.message,
                    technicalDetail = state.technicalDetail,
                    onAction = viewModel::refresh,
                    modifier = Modifier.padding(16.dp),
                    onOpenSettings = onOpenSettings
                )
                is UiState.Success -> {
                    val paginated = state.data
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        items(paginated.datos) { factura ->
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
