/*
 * Stacks a bold title, a muted message and one outlined button that calls onAction, with 8 dp gaps
 * between them. The button text defaults to Reintentar. The caller's modifier comes first, so this
 * padding is added inside whatever the caller already set.
 */
package com.JalbeRia.mobile.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Title, message and one action, for a UiState.Empty.
 */
@Composable
fun EmptyStateView(
    title: String,
    message: String,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    actionLabel: String = "Reintentar"
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = message,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        // The button is always shown; no parameter hides it.
        OutlinedButton(onClick = onAction) { Text(actionLabel) }
    }
}
