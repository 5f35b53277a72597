package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Category
import androidx.compose.material.icons.outlined.Sell
import androidx.compose.material.icons.outlined.Straighten
import androidx.compose.material.icons.outlined.Style
import androidx.compose.material.icons.outlined.Warehouse
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.presentation.components.EmptyStateView
import com.JalbeRia.mobile.presentation.components.ErrorStateView
import com.JalbeRia.mobile.presentation.components.LoadingStateView
import com.JalbeRia.mobile.presentation.viewmodel.ArticulosViewModel

/**
 * Ficha of one artículo: header card, the five prices, unit, line, category and stock per almacén.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticuloDetailScreen(
    coArt: String,
    viewModel: ArticulosViewModel,
    onBack: () -> Unit
) {
    LaunchedEffect(coArt) { viewModel.loadArticuloDetail(coArt) }
    val state by viewModel.selectedArticuloState.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Ficha del artículo", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                }
            )
        }
    ) { innerPadding ->
        val modifier = Modifier.fillMaxSize().padding(innerPadding)
        when (val s = state) {
            is UiState.Loading -> LoadingStateView("Cargando ficha del artículo $coArt...", modifier)
            is UiState.Empty -> EmptyStateView(
                title = "Artículo no encontrado",
                message = s.message,
                onAction = { viewModel.loadArticuloDetail(coArt) },
                modifier = modifier
            )
            is UiState.Error -> ErrorStateView(
                message = s.message,
                technicalDetail = s.technicalDetail,
                onAction = { viewModel.loadArticuloDetail(coArt) },
                modifier = modifier
            )
            is UiState.Success -> Column(modifier.verticalScroll(rememberScrollState())) {
                val articulo = s.data
                ArticuloDetailCard(articulo)
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("Precios de venta", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    listOf(articulo.precVta1, articulo.precVta2, articulo.precVta3, articulo.precVta4, articulo.precVta5)
                        .forEachIndexed { i, precio ->
                            DetailFieldRow(Icons.Outlined.Sell, "Precio ${i + 1}", FormatUtils.formatAmount(precio))
                        }
                    Text("Clasificación", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    DetailFieldRow(Icons.Outlined.Straighten, "Unidad de venta", articulo.uniVenta)
                    DetailFieldRow(Icons.Outlined.Category, "Línea", articulo.coLin, isCodeLike = true)
                    DetailFieldRow(Icons.Outlined.Style, "Categoría", articulo.coCat, isCodeLike = true)
                    Text("Existencia por almacén", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    if (articulo.almacenes.isEmpty()) {
                        Text("Sin desglose por almacén.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    articulo.almacenes.forEach { alm ->
                        DetailFieldRow(
                            Icons.Outlined.Warehouse,
                            if (alm.desAlma.isNullOrBlank()) alm.coAlma else "${alm.coAlma} (${alm.desAlma})",
                            "Disponible ${FormatUtils.formatQuantity(alm.disponible)} • Existencia ${FormatUtils.formatQuantity(alm.stockAct)} • Comprometido ${FormatUtils.formatQuantity(alm.stockCom)}"
                        )
                    }
                }
            }
        }
    }
}
