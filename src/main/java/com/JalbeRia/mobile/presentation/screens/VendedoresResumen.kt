/*
 * Shows a one-line summary for the vendedores list with the current page's row count, the overall
 * total and any search term.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.JalbeRia.mobile.domain.model.PaginatedResult
import com.JalbeRia.mobile.domain.model.Vendedor

internal class VendedoresResumen(
    private val paginated: PaginatedResult<Vendedor>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        Text(
            text =
                buildString {
                    append("Mostrando ${paginated.datos.size} de ${paginated.totalRegistros} ")
                    // The noun agrees with the overall total, not the page count. A total of 1
                    // gives "vendedor"; totals of 0 or 20 give "vendedores".
                    append(if (paginated.totalRegistros == 1) "vendedor" else "vendedores")
                    // A blank search adds nothing, so only a real term is quoted.
                    if (paginated.buscar.isNotBlank()) {
                        append(" • Búsqueda: \"${paginated.buscar}\"")
                    }
                },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
