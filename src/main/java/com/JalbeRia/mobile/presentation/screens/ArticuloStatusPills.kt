/*
 * Emits four status pills into an enclosing FlowRow: available quantity, on-hand stock, warehouse
 * and active or cancelled state. Each pill's tone is chosen from the article's values.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.SemanticStatusPill

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.ArticuloStatusPills(articulo: Articulo) {
    // Zero or negative availability is shown as WARNING. For example, disponible 0.0 gives WARNING
    // and 3.5 gives SUCCESS.
    SemanticStatusPill(
        "Disponible: ${FormatUtils.formatQuantity(articulo.disponible)} ${articulo.uniVenta}",
        if (articulo.disponible > 0.0) BadgeTone.SUCCESS else BadgeTone.WARNING
    )
    // Positive stock is shown as NEUTRAL rather than SUCCESS, so only availability shows green.
    SemanticStatusPill(
        "Existencia: ${FormatUtils.formatQuantity(articulo.stockAct)} ${articulo.uniVenta}",
        if (articulo.stockAct > 0.0) BadgeTone.NEUTRAL else BadgeTone.WARNING
    )
    SemanticStatusPill("Almacén: ${articulo.almacenIdentificado}", BadgeTone.NEUTRAL)
    SemanticStatusPill(
        if (articulo.anulado) "Anulado" else "Activo",
        if (articulo.anulado) BadgeTone.ERROR else BadgeTone.SUCCESS
    )
}
