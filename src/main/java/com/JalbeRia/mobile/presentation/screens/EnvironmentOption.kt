/*
 * Draws one selectable environment row: a radio button, then a bold title over a muted
 * description. Selection comes from the shared form state, not local state, so a tap only asks the
 * view model to switch environments.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.config.AppEnvironment
import com.JalbeRia.mobile.presentation.viewmodel.SettingsFormUiState
import com.JalbeRia.mobile.presentation.viewmodel.SettingsViewModel

@Composable
internal fun EnvironmentOption(
    environment: AppEnvironment,
    viewModel: SettingsViewModel,
    state: State<SettingsFormUiState>,
    title: String,
    description: String
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reading state.value here makes this row recompose on state changes; it shows as selected
        // only while its environment equals the form's current one.
        RadioButton(
            selected = state.value.environment == environment,
            onClick = { viewModel.onEnvironmentChange(environment) }
        )
        Spacer(Modifier.width(8.dp))
        // Weight 1f gives the text column the width left after the button and spacer, so long
        // descriptions wrap instead of overflowing the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Text(description, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}
