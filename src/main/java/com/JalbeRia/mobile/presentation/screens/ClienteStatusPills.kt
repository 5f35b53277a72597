/*
 * Shows a client's activity and credit state as two pills, each with its text and tone chosen from
 * one boolean flag of the held Cliente; Content extends FlowRowScope, so it can only be called
 * inside a FlowRow content block.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

import com.JalbeRia.mobile.domain.model.Cliente
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.SemanticStatusPill

class ClienteStatusPills(
    private val cliente: Cliente
) {
    // Activity state pill followed by credit state pill
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRowScope.Content() {
        // When inactivo is true, the pill reads "Inactivo" in ERROR tone; otherwise it reads
        // "Activo" in SUCCESS tone.
        SemanticStatusPill(if (cliente.inactivo) "Inactivo" else "Activo", if (cliente.inactivo) BadgeTone.ERROR else BadgeTone.SUCCESS)
        // When sincredito is true, the pill uses WARNING tone; otherwise it uses SUCCESS, so an
        // active client with credit shows two SUCCESS pills.
        SemanticStatusPill(if (cliente.sincredito) "Sin crédito" else "Crédito habilitado", if (cliente.sincredito) BadgeTone.WARNING else BadgeTone.SUCCESS)
    }
}
