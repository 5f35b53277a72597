package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Fingerprint
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.JalbeRia.mobile.config.BiometricAuthManager
import com.JalbeRia.mobile.config.BiometricAuthManager.Companion.findFragmentActivity
import com.JalbeRia.mobile.domain.model.AuthUser
import com.JalbeRia.mobile.domain.model.CorporateIdentity
import com.JalbeRia.mobile.presentation.components.JalbeRiaLogo

/**
 * Lock shown over a restored session until the fingerprint passes; logging out is the way out.
 */
@Composable
fun BiometricLockScreen(
    currentUser: AuthUser?,
    corporateIdentity: CorporateIdentity,
    onUnlocked: () -> Unit,
    onLogout: () -> Unit
) {
    val context = LocalContext.current
    // Only real failures are kept; a cancel reports null and clears the message.
    var errorMessage by remember { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically)
    ) {
        JalbeRiaLogo(size = 72.dp, corporateIdentity = corporateIdentity)
        Text(corporateIdentity.nombreEmpresa, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text(
            text = "Hola, ${currentUser?.nombreCompleto.orEmpty()}",
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center
        )
        Text(
            text = "Su sesión está bloqueada. Use su huella para continuar.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
        errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center) }
        Button(
            onClick = {
                context.findFragmentActivity()?.let { activity ->
                    BiometricAuthManager.showBiometricPrompt(
                        activity = activity,
                        title = "Desbloquear sesión",
                        onSuccess = onUnlocked,
                        onError = { errorMessage = it }
                    )
                }
            },
            modifier = Modifier.fillMaxWidth().height(52.dp)
        ) {
            Icon(Icons.Outlined.Fingerprint, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("Desbloquear con huella", fontWeight = FontWeight.Bold)
        }
        TextButton(onClick = onLogout) { Text("Cerrar sesión") }
    }
}
