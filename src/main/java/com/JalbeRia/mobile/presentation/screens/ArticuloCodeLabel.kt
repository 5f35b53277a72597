/*
 * Renders an article's code as a white monospace label prefixed with "CÓDIGO". It draws no
 * background of its own, so the caller supplies the chip or surface behind it.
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

import com.JalbeRia.mobile.domain.model.Articulo

@Composable
internal fun ArticuloCodeLabel(articulo: Articulo) {
    Text(
        text = "CÓDIGO ${articulo.coArt}",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = Color.White,
        fontFamily = FontFamily.Monospace,
        style = MaterialTheme.typography.labelLarge
    )
}
