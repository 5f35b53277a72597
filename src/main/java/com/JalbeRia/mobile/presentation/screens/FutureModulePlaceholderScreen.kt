package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.domain.model.EnterpriseModuleType
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.SemanticStatusPill

/**
 * Stand-in for a module without its own screen yet (Cobros, or an unknown module id). The
 * endpointLabel of a non-operational module holds its planned phase, so it is shown as a pill.
 */
@Composable
fun FutureModulePlaceholderScreen(
    moduleType: EnterpriseModuleType,
    onBack: () -> Unit,
    onOpenModules: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = moduleType.title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = moduleType.subtitle,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
        SemanticStatusPill(text = moduleType.endpointLabel, tone = BadgeTone.NEUTRAL)
        Text(
            text = "Este módulo estará disponible en una próxima versión.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center
        )
        Button(onClick = onOpenModules) { Text("Ir a Clientes") }
        OutlinedButton(onClick = onBack) { Text("Volver") }
    }
}
