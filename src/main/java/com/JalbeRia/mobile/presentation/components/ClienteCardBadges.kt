/*
 * Emits up to three siblings straight into the caller's FlowRow, so they wrap along with the row's
 * other chips. The FlowRowScope receiver means it can only be called from FlowRow content.
 */
package com.JalbeRia.mobile.presentation.components

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.domain.model.Cliente

/** Pills de la fila de chips de la tarjeta: código, inactivo y sin crédito. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.ClienteCardBadges(cliente: Cliente) {
    // The code pill is always drawn, and the text inside it uses the matching onSecondaryContainer
    // color.
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.7f)
    ) {
        ClienteCardCode(cliente)
    }
    if (cliente.inactivo) {
        SemanticStatusPill("Inactivo", BadgeTone.ERROR)
    }
    // This flag is checked independently of inactivo, so both warnings can appear together.
    if (cliente.sincredito) {
        SemanticStatusPill("Sin crédito", BadgeTone.WARNING)
    }
}
