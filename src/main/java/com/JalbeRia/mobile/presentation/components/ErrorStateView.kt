/*
 * Lays out the message in the theme's error colour, an optional smaller detail line, and a row
 * holding a fixed Reintentar button plus an optional Configuración button. Both buttons only pass
 * clicks on to the callbacks the caller supplies.
 */
package com.JalbeRia.mobile.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Message, optional technical detail and a retry, for a UiState.Error. The Configuración button
 * shows only when the caller passes onOpenSettings, because a wrong server address is the usual
 * cause of a failed request.
 */
@Composable
fun ErrorStateView(
    message: String,
    technicalDetail: String?,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    onOpenSettings: (() -> Unit)? = null
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = message,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        // A null detail leaves the line out entirely, while an empty string still renders an empty
        // Text.
        if (technicalDetail != null) {
            Text(
                text = technicalDetail,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The retry label is fixed here, unlike EmptyStateView, whose label can be changed.
            Button(onClick = onAction) { Text("Reintentar") }
            // The null check smart-casts onOpenSettings, so it can be passed directly as onClick.
            if (onOpenSettings != null) {
                OutlinedButton(onClick = onOpenSettings) { Text("Configuración") }
            }
        }
    }
}
