/*
 * Shows pagination controls for the article list. It maps the paginated result's page number, page
 * and record totals, item count and previous/next flags onto a shared bar, and wires the bar's
 * buttons to the view model's page navigation.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.presentation.components.PaginationControlsBar
import com.JalbeRia.mobile.presentation.viewmodel.ArticulosViewModel

@Composable
internal fun LazyItemScope.ArticulosPaginationControls(
    paginated: PaginatedResult<Articulo>,
    viewModel: ArticulosViewModel
) {
    // Remembering the method references per view model gives the bar the same lambdas across
    // recompositions. They are recreated only when a different view model arrives.
    val onPrevious = remember(viewModel) { viewModel::previousPage }
    val onNext = remember(viewModel) { viewModel::nextPage }

    PaginationControlsBar(
        currentPage = paginated.pagina,
        totalPages = paginated.totalPaginas,
        totalRecords = paginated.totalRegistros,
        recordsInPage = paginated.datos.size,
        hasPrevious = paginated.hayAnterior,
        hasNext = paginated.haySiguiente,
        onPrevious = onPrevious,
        onNext = onNext
    )
}
