/*
 * Shows a clear button for the search field only while the query has text. Pressing it clears the
 * search in the view model, then removes focus from the field.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager

import com.JalbeRia.mobile.presentation.viewmodel.ArticulosViewModel

@Composable
internal fun ClearSearchButton(
    viewModel: ArticulosViewModel,
    focusManager: FocusManager,
    searchQuery: State<String>
) {
    // An early return emits nothing, so an empty query shows no button.
    if (searchQuery.value.isEmpty()) return

    // The handler is rebuilt only when the view model or the focus manager changes.
    val onClear = remember(viewModel, focusManager) {
        {
            viewModel.clearSearch()
            focusManager.clearFocus()
        }
    }
    IconButton(onClick = onClear) {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "Limpiar búsqueda"
        )
    }
}
