/*
 * Renders a seller's badges: a monospace code chip, an active or inactive status pill and, when
 * present, a type pill. It is invoked as a composable with a FlowRowScope, so these children wrap
 * inside the caller's FlowRow.
 */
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
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.domain.model.Vendedor
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.SemanticStatusPill

@OptIn(ExperimentalLayoutApi::class)
internal class VendedorBadges(
    private val vendedor: Vendedor,
) {
    @Composable
    operator fun invoke(
        scope: FlowRowScope,
    ) {
        // The code chip is built directly from a Surface rather than SemanticStatusPill. It uses
        // the secondary container color at 70% alpha.
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.7f),
        ) {
            Text(
                text = "Cód: ${vendedor.coVen}",
                modifier =
                    Modifier.padding(
                        horizontal = 8.dp,
                        vertical = 3.dp,
                    ),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Monospace,
            )
        }
        // The single inactivo flag picks both text and tone. Inactive sellers get an error-toned
        // "Inactivo" and all others a success-toned "Activo".
        SemanticStatusPill(
            text = if (vendedor.inactivo) "Inactivo" else "Activo",
            tone = if (vendedor.inactivo) BadgeTone.ERROR else BadgeTone.SUCCESS,
        )
        // A null, empty or whitespace-only tipo, such as "  ", shows no type pill.
        vendedor.tipo?.takeIf { it.isNotBlank() }?.let { tipo ->
            SemanticStatusPill(
                text = "Tipo: $tipo",
                tone = BadgeTone.NEUTRAL,
            )
        }
    }
}
