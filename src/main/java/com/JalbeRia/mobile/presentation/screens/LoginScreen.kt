package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Fingerprint
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.JalbeRia.mobile.config.BiometricAuthManager
import com.JalbeRia.mobile.config.BiometricAuthManager.Companion.findFragmentActivity
import com.JalbeRia.mobile.domain.model.CorporateIdentity
import com.JalbeRia.mobile.domain.model.SessionState
import com.JalbeRia.mobile.presentation.components.JalbeRiaLogo
import com.JalbeRia.mobile.presentation.viewmodel.AuthViewModel

/**
 * Login form. A successful login needs no navigation here: the host's guard moves Login to Inicio.
 */
@Composable
fun LoginScreen(authViewModel: AuthViewModel, onOpenSettings: () -> Unit) {
    // Kept as a State (no delegate) because LoginButtonContent reads it itself.
    val loginState = authViewModel.loginUiState.collectAsStateWithLifecycle()
    val corporateIdentity by authViewModel.corporateIdentity.collectAsStateWithLifecycle()
    val sessionState by authViewModel.sessionState.collectAsStateWithLifecycle()
    val state = loginState.value
    val context = LocalContext.current
    // Why the previous session ended (expired or refused refresh), if the repository said so.
    val sessionEndedMessage = (sessionState as? SessionState.Unauthenticated)?.message

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Spacer(Modifier.height(24.dp))
        JalbeRiaLogo(size = 72.dp, corporateIdentity = corporateIdentity)
        Text(corporateIdentity.nombreEmpresa, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text(CorporateIdentity.DEFAULT_TAGLINE, color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (sessionEndedMessage != null) {
            Text(sessionEndedMessage, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        }
        OutlinedTextField(
            value = state.usernameInput,
            onValueChange = authViewModel::onUsernameChange,
            label = { Text("Usuario") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = state.passwordInput,
            onValueChange = authViewModel::onPasswordChange,
            label = { Text("Contraseña") },
            singleLine = true,
            visualTransformation = if (state.isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            trailingIcon = {
                IconButton(onClick = authViewModel::togglePasswordVisibility) {
                    Icon(
                        imageVector = if (state.isPasswordVisible) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                        contentDescription = if (state.isPasswordVisible) "Ocultar contraseña" else "Mostrar contraseña"
                    )
                }
            },
            modifier = Modifier.fillMaxWidth()
        )
        state.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium) }
        Button(
            onClick = authViewModel::submitLogin,
            enabled = !state.isSubmitting,
            modifier = Modifier.fillMaxWidth().height(52.dp)
        ) {
            with(LoginButtonContent(loginState)) { invoke() }
        }
        if (state.savedBiometricUsername != null) {
            OutlinedButton(
                onClick = {
                    // Null while the host is not a FragmentActivity: BiometricPrompt needs one.
                    context.findFragmentActivity()?.let { activity ->
                        BiometricAuthManager.showBiometricPrompt(
                            activity = activity,
                            onSuccess = authViewModel::loginWithBiometrics,
                            onError = authViewModel::onBiometricError
                        )
                    }
                },
                enabled = !state.isSubmitting,
                modifier = Modifier.fillMaxWidth()
            ) {
                Icon(Icons.Outlined.Fingerprint, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text("Ingresar con huella (${state.savedBiometricUsername})")
            }
        }
        TextButton(onClick = onOpenSettings) {
            Icon(Icons.Outlined.Settings, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("Configuración")
        }
    }
}
