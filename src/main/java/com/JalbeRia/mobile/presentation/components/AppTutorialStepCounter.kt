/*
 * Shows the current tutorial position as a 1-based "step X of N" label. It reads the shared index
 * holder, so it recomposes whenever the page index changes.
 */
package com.JalbeRia.mobile.presentation.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun AppTutorialStepCounter(currentStepIndex: MutableIntState) {
    // Adds 1 to the 0-based index. Example: index 0 with seven steps reads step 1 of 7, and index
    // 6 reads step 7 of 7.
    Text(
        text = "GUÍA DE USO • PASO ${currentStepIndex.intValue + 1} DE ${tutorialSteps.size}",
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 5.dp),
        color = Color.White,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}
