/*
 * Shows an indeterminate spinner above a muted message, both centred horizontally. The pair is
 * centred vertically within whatever height the caller gives.
 */
package com.JalbeRia.mobile.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Centred spinner with a message, for a UiState.Loading.
 */
@Composable
fun LoadingStateView(message: String, modifier: Modifier = Modifier) {
    // Vertical centring only matters when the caller's modifier gives the column more height than
    // its content, for example with fillMaxSize.
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
        Text(
            text = message,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
