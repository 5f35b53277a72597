/*
 * Renders a one-line summary of the current page: its article count out of the total, in the
 * singular only when the total is exactly one. The search term follows in quotes when one is
 * active.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.domain.model.PaginatedResult

@Composable
internal fun LazyItemScope.PaginationInfo(
    paginated: PaginatedResult<Articulo>
) {
    val range = "Mostrando ${paginated.datos.size} de ${paginated.totalRegistros} ${
        if (paginated.totalRegistros == 1) "artículo" else "artículos"
    }"

    Text(
        text = buildString {
            append(range)
            // A blank term adds nothing. For example, 20 of 135 with "tornillo" reads: Mostrando
            // 20 de 135 artículos • Búsqueda: "tornillo".
            if (paginated.buscar.isNotBlank()) {
                append(" • Búsqueda: \"${paginated.buscar}\"")
            }
        },
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
