/*
 * Fills a login button's row with either a small spinner, a gap and an "Autenticando..." label
 * while the observed state reports a submission in progress, or just the "Iniciar Sesión" label
 * otherwise.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.JalbeRia.mobile.presentation.viewmodel.LoginUiState

/**
 * Keeps the Compose State rather than a plain value, so reading value inside invoke lets
 * recomposition follow changes to isSubmitting.
 */
internal class LoginButtonContent(
    private val loginState: State<LoginUiState>
) {
    @Composable
    operator fun RowScope.invoke() {
        if (loginState.value.isSubmitting) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.2.dp
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = "Autenticando...",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall
            )
        } else {
            Text(
                text = "Iniciar Sesión",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}
