package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.domain.model.CuentaPorCobrar

// Document type badge followed by the document number; voided documents are struck through.
@OptIn(ExperimentalLayoutApi::class)
internal class CuentaPorCobrarHeaderContent(
    private val doc: CuentaPorCobrar
) : @Composable (FlowRowScope) -> Unit {

    /**
     * Kotlin forbids extension function types as supertypes, so the FlowRowScope is a plain
     * parameter; callers pass it with `(this)`. Both children are emitted into that flow row.
     */
    @Composable
    override fun invoke(flowRow: FlowRowScope) {
        // Badge comes before the number so it stays leading when the row wraps.
        Surface(
            color = MaterialTheme.colorScheme.secondaryContainer,
            shape = RoundedCornerShape(8.dp)
        ) {
            Text(
                text = doc.tipoDoc,
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
            )
        }
        // Only the number is struck through for a voided document. The type badge keeps its normal
        // look.
        Text(
            text = "Nº ${doc.nroDoc}",
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
            textDecoration = if (doc.anulado) TextDecoration.LineThrough else TextDecoration.None
        )
    }
}
