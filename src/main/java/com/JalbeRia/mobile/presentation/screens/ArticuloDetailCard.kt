/*
 * Builds the header card of an article detail view: a full-width gradient banner holding the code
 * chip, the description as a bold headline, and a wrapping row of status pills. ArticuloCodeLabel
 * and ArticuloStatusPills produce the label and pills, so this file decides only placement,
 * spacing and background. Being an extension on ColumnScope, it can only be called from inside a
 * Column.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.presentation.theme.ProfiNavyPrimaryLight
import com.JalbeRia.mobile.presentation.theme.ProfiTealSecondaryLight

/**
 * The opt-in is needed because FlowRow is marked as an experimental layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ColumnScope.ArticuloDetailCard(articulo: Articulo) {
    // The gradient comes before padding in the modifier chain, so it fills the whole box,
    // including the 20 dp inset that only pushes the content inward.
    Box(
        Modifier
            .fillMaxWidth()
            .background(
                Brush.linearGradient(
                    listOf(
                        Color(0xFF072A44),
                        ProfiNavyPrimaryLight,
                        ProfiTealSecondaryLight
                    )
                )
            )
            .padding(20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
            // White at 18 percent alpha lets the gradient show through while giving the white code
            // text a lighter chip behind it.
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = Color.White.copy(alpha = 0.18f)
            ) {
                ArticuloCodeLabel(articulo)
            }
            Spacer(Modifier.height(12.dp))
            Text(
                articulo.artDes,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium
            )
            Spacer(Modifier.height(14.dp))
            // Pills that exceed the card width wrap onto a new line, with 8 dp gaps both between
            // pills and between wrapped lines.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // ArticuloStatusPills is an extension on FlowRowScope, so its pills become direct
                // children of this row and wrap individually.
                ArticuloStatusPills(articulo)
            }
        }
    }
}
