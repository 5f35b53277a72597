/*
 * Draws a close icon that clears the vendedores search and then clears focus. The query comes in
 * as a State, so the button follows the current search text.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager

import com.JalbeRia.mobile.presentation.viewmodel.VendedoresViewModel

internal class SearchClearButton(
    private val viewModel: VendedoresViewModel,
    private val focusManager: FocusManager,
    private val searchQuery: State<String>,
) {
    @Composable
    operator fun invoke() {
        // Reading searchQuery.value here makes this composable recompose on query changes, so the
        // button shows only while the query is non-empty.
        if (searchQuery.value.isNotEmpty()) {
            // The search is cleared in the view model before focus is cleared.
            IconButton(
                onClick = {
                    viewModel.clearSearch()
                    focusManager.clearFocus()
                },
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Limpiar búsqueda",
                )
            }
        }
    }
}
