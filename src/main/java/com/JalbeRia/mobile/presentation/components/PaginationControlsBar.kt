/*
 * Shows a summary line and two outlined buttons for moving between pages. It only displays the
 * numbers it is given and passes clicks on to onPrevious and onNext, without checking that the
 * values agree.
 */
package com.JalbeRia.mobile.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Page position and totals with Anterior / Siguiente; each button is enabled by the backend's
 * hayAnterior / haySiguiente flags.
 */
@Composable
fun PaginationControlsBar(
    currentPage: Int,
    totalPages: Int,
    totalRecords: Int,
    recordsInPage: Int,
    hasPrevious: Boolean,
    hasNext: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // For example, page 2 of 5 showing 20 rows out of 93 reads "Página 2 de 5 • 20 de 93
        // registros".
        Text(
            text = "Página $currentPage de $totalPages • $recordsInPage de $totalRecords registros",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // A disabled button ignores clicks, so the callbacks only receive moves the flags
            // allow.
            OutlinedButton(onClick = onPrevious, enabled = hasPrevious) { Text("Anterior") }
            OutlinedButton(onClick = onNext, enabled = hasNext) { Text("Siguiente") }
        }
    }
}
