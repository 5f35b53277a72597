/*
 * Renders one tutorial step as a scrolling column: a counter pill, then an icon with the subtitle,
 * the title, the headline, the description and bulleted notes, and finally a button row. The
 * buttons change the caller-owned MutableIntState directly. The step, isFirstStep and isLastStep
 * values are used as given, so they must match that index.
 */
package com.JalbeRia.mobile.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Body of the tutorial card. Next moves one step forward and, on the last step, dismisses; Back
 * only shows from the second step on, so the index stays within the step list.
 */
@Composable
internal fun AppTutorialCardContent(
    step: TutorialModuleStep,
    onDismiss: () -> Unit,
    currentStepIndex: MutableIntState,
    isFirstStep: Boolean,
    isLastStep: Boolean
) {
    // Padding follows verticalScroll, so it sits inside the scrolled content, and a long step
    // scrolls within the card instead of being cut off.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(22.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The counter's text is white, so it sits on a primary-coloured pill.
        Row(modifier = Modifier.clip(RoundedCornerShape(50)).background(MaterialTheme.colorScheme.primary)) {
            // Reads the same state the buttons write, so the counter follows every step change.
            AppTutorialStepCounter(currentStepIndex)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon is decorative; a null contentDescription leaves screen readers with the
            // text alone.
            Icon(step.icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(32.dp))
            Spacer(Modifier.size(10.dp))
            Text(step.subtitle, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
        }
        Text(step.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Text(step.headline, color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.titleSmall)
        Text(step.description, style = MaterialTheme.typography.bodyMedium)
        // Each bullet becomes one line with a bullet sign; an empty list adds nothing.
        step.bullets.forEach { bullet ->
            Text("• $bullet", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            if (!isFirstStep) {
                TextButton(onClick = { currentStepIndex.intValue-- }) { Text("Atrás") }
            }
            // Weighted spacer that keeps the main button at the right edge, also when Atrás is
            // absent.
            Spacer(Modifier.weight(1f))
            // With three steps, pressing on index 2 calls onDismiss and leaves the index at 2
            // instead of moving it to 3.
            Button(onClick = { if (isLastStep) onDismiss() else currentStepIndex.intValue++ }) {
                // The label is chosen only from isLastStep.
                AppTutorialActionLabel(isLastStep)
            }
        }
    }
}
