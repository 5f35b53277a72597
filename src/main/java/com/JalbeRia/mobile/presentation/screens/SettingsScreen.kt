package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.School
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.JalbeRia.mobile.config.AppEnvironment
import com.JalbeRia.mobile.presentation.viewmodel.SettingsViewModel

/**
 * Configuración: server URL, environment, timeouts and dynamic colours. Reachable logged out.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(viewModel: SettingsViewModel, onBack: () -> Unit) {
    // Kept as a State (no delegate) because EnvironmentOption reads it itself.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val form = state.value

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Configuración") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedTextField(
                value = form.baseUrl,
                onValueChange = remember(viewModel) { BaseUrlChange(viewModel) },
                label = { Text("URL base del servidor") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                modifier = Modifier.fillMaxWidth()
            )
            Text("Ambiente", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            AppEnvironment.entries.forEach { environment ->
                EnvironmentOption(environment, viewModel, state, environment.displayName, environment.description)
            }
            OutlinedTextField(
                value = form.connectTimeoutText,
                onValueChange = remember(viewModel) { ConnectTimeoutChange(viewModel) },
                label = { Text("Tiempo de conexión (segundos)") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = form.readTimeoutText,
                onValueChange = remember(viewModel) { ReadTimeoutChange(viewModel) },
                label = { Text("Tiempo de lectura (segundos)") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth()
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text("Colores dinámicos", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                    Text(
                        "Toma los colores del fondo de pantalla (Android 12 o superior).",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                Switch(checked = form.useDynamicColors, onCheckedChange = viewModel::onUseDynamicColorsChange)
            }
            form.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            form.successMessage?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
            Button(onClick = viewModel::save, enabled = !form.isSaving, modifier = Modifier.fillMaxWidth()) {
                Text("Guardar", fontWeight = FontWeight.Bold)
            }
            OutlinedButton(onClick = viewModel::openTutorial, modifier = Modifier.fillMaxWidth()) {
                Icon(Icons.Outlined.School, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text("Ver tutorial de la aplicación")
            }
        }
    }
}
