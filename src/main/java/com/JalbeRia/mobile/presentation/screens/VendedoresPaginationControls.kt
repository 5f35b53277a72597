package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.model.Vendedor
import com.JalbeRia.mobile.presentation.components.PaginationControlsBar
import com.JalbeRia.mobile.presentation.viewmodel.VendedoresViewModel

internal class VendedoresPaginationControls(
    private val paginated: PaginatedResult<Vendedor>,
    private val viewModel: VendedoresViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // recordsInPage is the row count of this page, not the overall total. Moving to the
        // previous or next page is left to the view model.
        PaginationControlsBar(
            currentPage = paginated.pagina,
            totalPages = paginated.totalPaginas,
            totalRecords = paginated.totalRegistros,
            recordsInPage = paginated.datos.size,
            hasPrevious = paginated.hayAnterior,
            hasNext = paginated.haySiguiente,
            onPrevious = viewModel::previousPage,
            onNext = viewModel::nextPage,
        )
    }
}
