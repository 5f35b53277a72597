/*
 * Renders one FacturaRenglon as up to three rounded boxes placed directly into the caller's
 * FlowRow, so the flow layout moves a box to the next line when it does not fit beside the others.
 * Because it extends FlowRowScope, it can only be called inside a FlowRow content lambda. The
 * first box holds coArt, cantidad and uniVenta, with precVta and rengNeto beneath; the second
 * holds desArt; the third holds the coAlma label and only appears when coAlma has a value. Every
 * amount goes through FormatUtils.formatAmount.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.FacturaRenglon

/**
 * Cuerpo de la tarjeta de renglón: hasta tres cajas hermanas en un [androidx.compose.foundation.layout.FlowRow];
 * si el texto no cabe en una fila pasan a la segunda o tercera línea.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.FacturaRenglonCardBody(
    renglon: FacturaRenglon,
) {
    // The header text spans the full box width, and the Row below it splits the same width between
    // price and net amount.
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.primaryContainer,
    ) {
        Column(Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            Text(
                "${renglon.coArt} · ${FormatUtils.formatAmount(renglon.cantidad)} ${renglon.uniVenta}",
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                modifier = Modifier.fillMaxWidth(),
            )
            // Both children take weight(1f), so each gets half the row width whatever its text
            // length; long text wraps inside its half instead of pushing the other aside.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    "Precio: ${FormatUtils.formatAmount(renglon.precVta)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    modifier = Modifier.weight(1f),
                )
                // End alignment on the Column and TextAlign.End on the Text keep the net amount
                // flush right, even when it wraps onto a second line.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.End,
                ) {
                    Text(
                        "Importe ${FormatUtils.formatAmount(renglon.rengNeto)}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        textAlign = TextAlign.End,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.75f),
    ) {
        // A blank description shows "—" so this box never renders empty.
        Text(
            renglon.desArt.ifBlank { "—" },
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }
    // The box is skipped when coAlma is blank or exactly "—": "" or "—" gives two boxes, any other
    // value gives three.
    if (renglon.coAlma.isNotBlank() && renglon.coAlma != "—") {
        // Matching ignores case, so "apf" counts too; the two flags can never both be true,
        // because one string cannot equal both codes.
        val esAlmaPrincipal = renglon.coAlma.equals("APF", ignoreCase = true)
        val esAlmaRelay = renglon.coAlma.equals("APRINC", ignoreCase = true)
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = when {
                // The first matching branch wins: APF gets tertiaryContainer at 0.85 alpha, APRINC
                // gets secondaryContainer at 0.85, and any other code gets surfaceVariant at full
                // opacity.
                esAlmaPrincipal -> MaterialTheme.colorScheme.tertiaryContainer.copy(alpha = 0.85f)
                esAlmaRelay -> MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.85f)
                else -> MaterialTheme.colorScheme.surfaceVariant
            },
        ) {
            // The text color follows the same three branches as the background, so each on-color
            // sits on its matching container; only APF gets bold weight.
            Text(
                "Alm. ${renglon.coAlma}",
                style = MaterialTheme.typography.labelMedium,
                fontWeight = if (esAlmaPrincipal) FontWeight.Bold else FontWeight.Medium,
                color = when {
                    esAlmaPrincipal -> MaterialTheme.colorScheme.onTertiaryContainer
                    esAlmaRelay -> MaterialTheme.colorScheme.onSecondaryContainer
                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                },
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            )
        }
    }
}
