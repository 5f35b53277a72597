package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.presentation.components.EmptyStateView
import com.JalbeRia.mobile.presentation.components.ErrorStateView
import com.JalbeRia.mobile.presentation.components.LoadingStateView
import com.JalbeRia.mobile.presentation.components.PaginationControlsBar
import com.JalbeRia.mobile.presentation.viewmodel.PagedSearchViewModel

/**
 * Search field, loading/empty/error states and the paged list with its footer, shared by the
 * Facturas and Cuentas por cobrar screens as their [PagedSearchViewModel] is, so both lists look and
 * behave the same; each screen keeps its own top bar and draws its rows with [itemContent].
 * [onSearchQueryChange] is apart from [viewModel] because Cuentas por cobrar passes its
 * OnSearchQueryChangeFunction.
 */
@Composable
internal fun <T> PagedSearchContent(
    viewModel: PagedSearchViewModel<T>,
    onSearchQueryChange: (String) -> Unit,
    placeholder: String,
    loadingMessage: String,
    emptyTitle: String,
    onOpenSettings: () -> Unit,
    innerPadding: PaddingValues,
    itemContent: @Composable (T) -> Unit
) {
    val searchQuery by viewModel.searchQuery.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current

    Column(Modifier.fillMaxSize().padding(innerPadding)) {
        OutlinedTextField(
            value = searchQuery,
            onValueChange = onSearchQueryChange,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            placeholder = { Text(placeholder) },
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
            is UiState.Loading -> LoadingStateView(loadingMessage, Modifier.fillMaxSize())
            is UiState.Empty -> EmptyStateView(
                title = emptyTitle,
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
                    items(paginated.datos) { itemContent(it) }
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
