/*
 * Shows the client's coCli code after a fixed "CÓDIGO " prefix as a padded, monospace, white text
 * label.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.domain.model.Cliente

class CodigoClienteLabel(
    private val cliente: Cliente
) {
    @Composable
    fun Content() {
        // The color is fixed to white rather than taken from the theme, so only the typography
        // follows MaterialTheme.
        Text(
            text = "CÓDIGO ${cliente.coCli}",
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = Color.White,
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
