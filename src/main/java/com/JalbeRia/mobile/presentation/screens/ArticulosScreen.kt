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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.presentation.components.EmptyStateView
import com.JalbeRia.mobile.presentation.components.ErrorStateView
import com.JalbeRia.mobile.presentation.components.LoadingStateView
import com.JalbeRia.mobile.presentation.viewmodel.ArticulosViewModel

/**
 * Artículos catalogue: search by code or description and continuous paging (the next page loads
 * when the end of the list comes into view).
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ArticulosScreen(
    articulosViewModel: ArticulosViewModel,
    onOpenArticuloDetail: (Articulo) -> Unit,
    onBackToGestion: () -> Unit,
    onOpenSettings: () -> Unit
) {
    // Kept as a State: ClearSearchButton takes it that way.
    val searchQuery = articulosViewModel.searchQuery.collectAsStateWithLifecycle()
    val uiState by articulosViewModel.uiState.collectAsStateWithLifecycle()
    val isRefreshing by articulosViewModel.isRefreshing.collectAsStateWithLifecycle()
    val isLoadingNextPage by articulosViewModel.isLoadingNextPage.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
    val onQueryChange = remember(articulosViewModel) { searchQueryChange(articulosViewModel) }
    val onNextPage = remember(articulosViewModel) { nextPageCallback(articulosViewModel) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Artículos", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBackToGestion) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                },
                actions = {
                    IconButton(onClick = onOpenSettings) {
                        Icon(Icons.Outlined.Settings, contentDescription = "Configuración")
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = onQueryChange,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text("Buscar por código o descripción") },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                trailingIcon = { ClearSearchButton(articulosViewModel, focusManager, searchQuery) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { articulosViewModel.searchImmediately(); focusManager.clearFocus() })
            )
            if (isRefreshing || isLoadingNextPage) LinearProgressIndicator(Modifier.fillMaxWidth())
            when (val state = uiState) {
                is UiState.Loading -> LoadingStateView("Cargando artículos...", Modifier.fillMaxSize())
                is UiState.Empty -> EmptyStateView(
                    title = "Sin artículos",
                    message = state.message,
                    onAction = articulosViewModel::refresh,
                    modifier = Modifier.padding(16.dp)
                )
                is UiState.Error -> ErrorStateView(
                    message = state.message,
                    technicalDetail = state.technicalDetail,
                    onAction = articulosViewModel::refresh,
                    modifier = Modifier.padding(16.dp),
                    onOpenSettings = onOpenSettings
                )
                is UiState.Success -> {
                    val paginated = state.data
                    val listState = rememberLazyListState()
                    val endReached by remember {
                        derivedStateOf {
                            val info = listState.layoutInfo
                            info.totalItemsCount > 0 && info.visibleItemsInfo.lastOrNull()?.index == info.totalItemsCount - 1
                        }
                    }
                    // Keyed on the row count too, so a page that still leaves the end in view asks
                    // for the next one; the view model ignores calls while loading or at the end.
                    LaunchedEffect(endReached, paginated.datos.size) {
                        if (endReached) onNextPage()
                    }
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        item { PaginationInfo(paginated) }
                        // The view model keeps repeated "S/C" rows, so keys carry the index.
                        items(
                            count = paginated.datos.size,
                            key = indexedItemKey({ index, articulo -> "${index}_${articulo.coArt}" }, paginated.datos)
                        ) { index ->
                            val articulo = paginated.datos[index]
                            ElevatedCard(
                                onClick = articuloClick(onOpenArticuloDetail, articulo),
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(18.dp),
                                colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surface)
                            ) {
                                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                    Text(articulo.artDes, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                                    FlowRow(
                                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                                        verticalArrangement = Arrangement.spacedBy(6.dp)
                                    ) {
                                        ArticuloBadges(articulo)
                                    }
                                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                        Text(
                                            "Disponible: ${FormatUtils.formatQuantity(articulo.disponible)}",
                                            style = MaterialTheme.typography.bodyMedium,
                                            color = if (articulo.disponible > 0.0) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
                                        )
                                        Text(
                                            "Precio: ${FormatUtils.formatAmount(articulo.precVta1)}",
                                            style = MaterialTheme.typography.bodyMedium,
                                            fontWeight = FontWeight.SemiBold
                                        )
                                    }
                                }
                            }
                        }
                        item { ArticulosPaginationControls(paginated, articulosViewModel) }
                    }
                }
            }
        }
    }
}
