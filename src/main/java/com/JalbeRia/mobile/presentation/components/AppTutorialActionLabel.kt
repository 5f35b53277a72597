/*
 * Builds the label for the tutorial's forward action. On the last step it shows only the closing
 * call-to-action text; on every other step it shows the "next" text followed by a small forward
 * arrow.
 */
package com.JalbeRia.mobile.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Declared as a RowScope extension, so it can only be called inside a Row's content, where the
 * Text, Spacer and Icon it emits are laid out side by side.
 */
@Composable
internal fun RowScope.AppTutorialActionLabel(isLastStep: Boolean) {
    Text(
        text = if (isLastStep) "¡Empezar a usar!" else "Siguiente",
        fontWeight = FontWeight.Bold
    )
    // The arrow and its 6dp gap appear only when another page follows, so the last step's label is
    // text alone.
    if (!isLastStep) {
        Spacer(Modifier.width(6.dp))
        // contentDescription is null because the text beside it already names the action. The
        // AutoMirrored icon flips direction in right-to-left layouts.
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowForward,
            contentDescription = null,
            modifier = Modifier.size(17.dp)
        )
    }
}
