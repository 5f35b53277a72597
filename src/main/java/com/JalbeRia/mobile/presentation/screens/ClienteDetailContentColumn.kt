/*
 * Renders the read-only detail card for one Cliente: a bold heading, a divider, then icon-labelled
 * field rows for code, name, RIF, address, phone and assigned seller, each drawn by
 * DetailFieldRow. The class holds only the customer and a dial callback. Content is a member
 * extension, so it must be called inside a ColumnScope with the instance in scope. The phone row
 * adds a call button that hands the phone text to the callback.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.PersonOutline
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material.icons.outlined.Tag
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.domain.model.Cliente

/**
 * cliente is read each time Content recomposes, and onDialPhone is invoked only from the call
 * button in the phone row.
 */
internal class ClienteDetailContentColumn(
    private val cliente: Cliente,
    private val onDialPhone: (String) -> Unit
) {
    @Composable
    fun ColumnScope.Content() {
        // This Column sets its own 18 dp padding and 14 dp spacing between children, so the
        // heading, divider and rows are spaced the same whatever arrangement the enclosing column
        // uses.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Datos de Identificación y Asignación",
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant)

            // Code, RIF and seller rows pass isCodeLike = true, while name, address and phone keep
            // the default.
            DetailFieldRow(
                icon = Icons.Outlined.Tag,
                label = "Código",
                value = cliente.coCli,
                isCodeLike = true
            )
            DetailFieldRow(
                icon = Icons.Outlined.PersonOutline,
                label = "Nombre o Razón Social",
                value = cliente.cliDes
            )
            DetailFieldRow(
                icon = Icons.Outlined.Badge,
                label = "RIF",
                value = cliente.rif,
                isCodeLike = true
            )
            // The address row is left out entirely when direc1 is null, empty or only whitespace,
            // so no empty Dirección label is shown.
            if (!cliente.direc1.isNullOrBlank()) {
                DetailFieldRow(
                    icon = Icons.Outlined.LocationOn,
                    label = "Dirección",
                    value = cliente.direc1
                )
            }

            // Teléfono + botón de llamada directa
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) gives the phone field all width left after the button, so the button
                // keeps its place at the end of the row.
                Box(modifier = Modifier.weight(1f)) {
                    DetailFieldRow(
                        icon = Icons.Outlined.Phone,
                        label = "Teléfono",
                        value = cliente.telefonos
                    )
                }
                // The button appears only if telefonos holds at least one digit: "0212-5551234"
                // shows it, while "N/A" or an empty string hides it.
                if (cliente.telefonos.any { it.isDigit() }) {
                    // remember, keyed on onDialPhone and cliente, keeps the same click lambda
                    // across recompositions until either changes. The full telefonos text,
                    // separators included, is passed to the callback unchanged.
                    FilledTonalIconButton(
                        onClick = remember(onDialPhone, cliente) { { onDialPhone(cliente.telefonos) } }
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.Call,
                            contentDescription = "Llamar",
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }
            }

            // The assigned seller is shown by its coVen code.
            DetailFieldRow(
                icon = Icons.Outlined.VerifiedUser,
                label = "Vendedor asignado",
                value = cliente.coVen,
                isCodeLike = true
            )
        }
    }
}
