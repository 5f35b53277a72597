/*
 * Shows a full-width rounded card explaining why an order submission failed, or nothing when there
 * is no error. One flag, isConflict409, picks the whole look: tertiary colours, a warning icon and
 * a conflict title, or error colours, an error icon and a generic failure title. Under the title
 * come the error's own message and a fixed note that the cart and idempotency key are kept for a
 * retry.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.JalbeRia.mobile.presentation.viewmodel.PedidoSubmissionError

/**
 * The AnimatedVisibilityScope receiver means this can only be called inside such a scope, for
 * example the content lambda of AnimatedVisibility.
 */
@Composable
internal fun AnimatedVisibilityScope.PedidoSubmissionErrorContent(
    submissionError: PedidoSubmissionError?
) {
    // When submissionError is null the let block is skipped, so the function emits no layout at
    // all and takes up no space.
    submissionError?.let { err ->
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = if (err.isConflict409) {
                // A 409 gets the tertiary container, and every text and icon tint below switches
                // to the matching onTertiaryContainer so contrast holds in both branches.
                MaterialTheme.colorScheme.tertiaryContainer
            } else {
                MaterialTheme.colorScheme.errorContainer
            }
        ) {
            Row(Modifier.padding(14.dp), verticalAlignment = Alignment.Top) {
                // contentDescription is null, so accessibility services skip the icon; the title
                // text carries the meaning.
                Icon(
                    imageVector = if (err.isConflict409) Icons.Outlined.WarningAmber else Icons.Outlined.ErrorOutline,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = if (err.isConflict409) {
                        MaterialTheme.colorScheme.onTertiaryContainer
                    } else {
                        MaterialTheme.colorScheme.onErrorContainer
                    }
                )
                Spacer(Modifier.width(10.dp))
                Column {
                    // The title is one of two fixed strings chosen by the same flag; the
                    // case-specific detail comes from err.message below.
                    Text(
                        text = if (err.isConflict409) {
                            "Operación en proceso o conflicto de idempotencia (HTTP 409)"
                        } else {
                            "No se pudo completar el envío del pedido"
                        },
                        style = MaterialTheme.typography.labelLarge,
                        fontWeight = FontWeight.Bold,
                        color = if (err.isConflict409) {
                            MaterialTheme.colorScheme.onTertiaryContainer
                        } else {
                            MaterialTheme.colorScheme.onErrorContainer
                        }
                    )
                    Spacer(Modifier.height(3.dp))
                    // The message is shown as given, with no fallback for an empty string.
                    Text(
                        text = err.message,
                        style = MaterialTheme.typography.bodySmall,
                        color = if (err.isConflict409) {
                            MaterialTheme.colorScheme.onTertiaryContainer
                        } else {
                            MaterialTheme.colorScheme.onErrorContainer
                        }
                    )
                    Spacer(Modifier.height(4.dp))
                    // This note is the same in both branches; only its colour changes.
                    Text(
                        "El carrito y la clave de idempotencia se conservan intactos para evitar duplicar el pedido al reintentar.",
                        style = MaterialTheme.typography.labelSmall,
                        color = if (err.isConflict409) {
                            // Alpha 0.85 mutes the note slightly against the full-strength title
                            // and message above.
                            MaterialTheme.colorScheme.onTertiaryContainer.copy(alpha = 0.85f)
                        } else {
                            MaterialTheme.colorScheme.onErrorContainer.copy(alpha = 0.85f)
                        }
                    )
                }
            }
        }
    }
}
