/*
 * Renders the customer code as one label. ClienteCardBadges places it inside a secondaryContainer
 * surface, and its onSecondaryContainer text color is the content role for that background.
 */
package com.JalbeRia.mobile.presentation.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.domain.model.Cliente

/** Código del cliente (coCli) en fuente monoespaciada. */
@Composable
fun ClienteCardCode(cliente: Cliente) {
    // The padding supplies the pill's inner spacing, since the surrounding Surface adds none.
    // Monospace gives every character the same width.
    Text(
        text = "Cód: ${cliente.coCli}",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Monospace,
        style = MaterialTheme.typography.labelMedium
    )
}
