/*
 * Draws the order summary section inside a caller's column. The section shows the client, the line
 * and unit counts, the currency choice, the notes field, the total and a confirm button. It holds
 * no state of its own: every value comes in as a parameter and every user action goes out through
 * a callback. The isSubmitting flag disables the inputs and the button. A non-null submissionError
 * shows an animated message and turns the button into a retry button that calls the same confirm
 * callback.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.PriorityHigh
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.Cliente
import com.JalbeRia.mobile.domain.model.PedidoCartItem
import com.JalbeRia.mobile.presentation.viewmodel.PedidoSubmissionError

import java.math.BigDecimal

// ─── Resumen del Pedido (Main Content) ───────────────────────────────────────

@Composable
internal fun ColumnScope.ResumenCarritoPedidoContent(
    selectedCliente: Cliente?,
    cartItems: List<PedidoCartItem>,
    totalUnits: Int,
    selectedMoneda: String,
    comentario: String,
    totalPedido: BigDecimal,
    isSubmitting: Boolean,
    submissionError: PedidoSubmissionError?,
    onOpenClientePicker: () -> Unit,
    onSelectMoneda: (String) -> Unit,
    onComentarioChange: (String) -> Unit,
    onConfirmPedido: () -> Unit,
) {
    // Pads the whole summary by 18dp and puts a uniform 12dp gap between each row, divider and
    // field, so no row needs its own spacing.
    Column(
        modifier = Modifier.fillMaxWidth().padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "Resumen del Pedido",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant)

        // Cliente row
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
            Text(
                "Cliente:",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // With a client chosen, this branch shows its code and description joined by a dash,
            // cut to one ellipsized line. It offers no way to reopen the picker from here; only
            // the null case shows the picker button.
            if (selectedCliente != null) {
                Text(
                    "${selectedCliente.coCli} — ${selectedCliente.cliDes}",
                    modifier = Modifier.padding(start = 12.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            } else {
                // Zero content padding lines the button text up with the plain text rows instead
                // of using the button's default inset.
                TextButton(
                    onClick = onOpenClientePicker,
                    contentPadding = PaddingValues(0.dp),
                ) {
                    Text(
                        "Seleccionar Cliente",
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
            }
        }

        // Renglones row
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
            Text(
                "Renglones / Unidades:",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The row count is the size of cartItems, while the unit figure is shown exactly as
            // passed in. For example, 3 items with totalUnits 8 reads "3 renglones (8 unidades)".
            Text(
                "${cartItems.size} renglones ($totalUnits unidades)",
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }

        // Moneda row
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Text(
                "Moneda:",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each pair is the code sent to onSelectMoneda and the label shown on the chip. A
                // chip looks selected only when selectedMoneda equals its code exactly. Any other
                // value, such as "USD", leaves both chips unselected. Both chips are locked while
                // a submission is running.
                listOf("US$" to "US$ (Dólares)", "BS" to "BS (Bolívares)").forEach { (code, label) ->
                    FilterChip(
                        selected = selectedMoneda == code,
                        onClick = { onSelectMoneda(code) },
                        label = { ChipLabel(label) },
                        enabled = !isSubmitting,
                    )
                }
            }
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant)

        // The notes field is fully controlled by the caller: typed text only appears once the
        // caller feeds the new value back through comentario. It shows between 2 and 4 lines and
        // is read-only while submitting.
        OutlinedTextField(
            value = comentario,
            onValueChange = onComentarioChange,
            label = { Text("Observaciones (opcional)") },
            placeholder = { Text("Indicaciones especiales...") },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            maxLines = 4,
            minLines = 2,
            enabled = !isSubmitting,
        )

        HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant)

        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Text(
                "Total del Pedido",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
            )
            // The total goes through FormatUtils.formatAmount with only the amount. The chosen
            // currency is not passed, so the figure looks the same for either chip.
            Text(
                FormatUtils.formatAmount(totalPedido),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary,
            )
        }

        // During the exit animation the content is still composed after submissionError has become
        // null. That is why SubmissionErrorMessage is given the nullable value rather than a
        // non-null one.
        AnimatedVisibility(visible = submissionError != null) {
            SubmissionErrorMessage(submissionError)
        }

        // All three conditions must hold for the button to be enabled. For example, with a client
        // selected but an empty cart, the button stays disabled.
        Button(
            onClick = onConfirmPedido,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            enabled = !isSubmitting && selectedCliente != null && cartItems.isNotEmpty(),
            shape = RoundedCornerShape(14.dp),
        ) {
            ConfirmButtonContent(isSubmitting, submissionError)
        }
    }
}

@Composable
private fun ConfirmButtonContent(
    isSubmitting: Boolean,
    submissionError: PedidoSubmissionError?,
) {
    // While submitting, a small spinner takes the place of both the icon and the label, so the
    // button shows no text during this state.
    if (isSubmitting) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            strokeWidth = 2.dp,
            color = PedidoConfirmSpinnerColor,
        )
    } else {
        // After a failed submission, the icon and label switch to a retry form, with the label at
        // 15sp instead of 16sp. The button's onClick is unchanged, so a retry calls
        // onConfirmPedido again.
        val icon = if (submissionError != null) Icons.Default.PriorityHigh else Icons.Default.CheckCircle
        Icon(icon, null, Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(
            if (submissionError != null) "Reintentar" else "Confirmar Pedido",
            fontWeight = FontWeight.Bold,
            fontSize = if (submissionError != null) 15.sp else 16.sp,
        )
    }
}
