/*
 * Renders the badges shown for one article inside a flow row. It emits them in a fixed order: a
 * monospace code chip on a semi-transparent secondary-container surface, then a neutral pill for
 * the sale unit. A neutral model pill and a red error pill for an annulled article follow only
 * when they apply.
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

import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.SemanticStatusPill

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.ArticuloBadges(articulo: Articulo) {
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.7f)
    ) {
        Text(
            text = "Cód: ${articulo.coArt}",
            style = MaterialTheme.typography.labelMedium,
            fontFamily = FontFamily.Monospace,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
        )
    }

    // The unit pill is always emitted, whatever uniVenta holds.
    SemanticStatusPill(text = "Unidad: ${articulo.uniVenta}", tone = BadgeTone.NEUTRAL)
    // A null, empty or whitespace-only modelo, such as "  ", skips the model pill entirely.
    if (articulo.modelo.isNullOrBlank().not()) {
        SemanticStatusPill(text = "Mod: ${articulo.modelo}", tone = BadgeTone.NEUTRAL)
    }
    // The error tone sets annulled articles apart from the neutral badges.
    if (articulo.anulado) {
        SemanticStatusPill(text = "Anulado", tone = BadgeTone.ERROR)
    }
}
