/*
 * Renders a health-check result as a Compose card, plus a small coloured pill that the card also
 * uses as its trailing badge. SemanticStatusPill maps a BadgeTone to a container colour, a text
 * colour and a dot colour, picked by the system dark-theme setting. SystemHealthStatusCard reads a
 * UiState<HealthCheckResult> twice: once for the badge at the top right and once for the detail
 * line below the header. Each pass uses the same four cases: Loading, Success, Error and Empty.
 * Apart from the animated indicator colour, nothing is remembered, and every value comes from the
 * parameters and theme on each recomposition.
 */
package com.JalbeRia.mobile.presentation.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.HealthCheckResult
import com.JalbeRia.mobile.presentation.theme.StatusErrorContainerDark
import com.JalbeRia.mobile.presentation.theme.StatusErrorContainerLight
import com.JalbeRia.mobile.presentation.theme.StatusErrorRed
import com.JalbeRia.mobile.presentation.theme.StatusHealthyContainerDark
import com.JalbeRia.mobile.presentation.theme.StatusHealthyContainerLight
import com.JalbeRia.mobile.presentation.theme.StatusHealthyGreen
import com.JalbeRia.mobile.presentation.theme.StatusWarningAmber
import com.JalbeRia.mobile.presentation.theme.StatusWarningContainerDark
import com.JalbeRia.mobile.presentation.theme.StatusWarningContainerLight

/**
 * Draws a capsule with a small dot before the text; the tone alone decides all three colours, and
 * the caller supplies only the wording and outer modifier.
 */
@Composable
fun SemanticStatusPill(
    text: String,
    tone: BadgeTone,
    modifier: Modifier = Modifier
) {
    // This reads the device setting, not the current MaterialTheme. It only affects the SUCCESS,
    // WARNING and ERROR branches, since NEUTRAL takes both colours from the active colour scheme.
    val isDark = isSystemInDarkTheme()

    // The when yields a Pair that is destructured into background and text colour. As an
    // expression with no else branch, it must cover every BadgeTone case, so a new case needs a
    // branch here and in indicatorColor below.
    val (backgroundColor, contentColor) = when (tone) {
        BadgeTone.SUCCESS -> {
            val container = if (isDark) StatusHealthyContainerDark else StatusHealthyContainerLight
            val content = if (isDark) Color(0xFF6EE7B7) else Color(0xFF065F46)
            container to content
        }
        BadgeTone.WARNING -> {
            val container = if (isDark) StatusWarningContainerDark else StatusWarningContainerLight
            val content = if (isDark) Color(0xFFFCD34D) else Color(0xFF92400E)
            container to content
        }
        BadgeTone.ERROR -> {
            val container = if (isDark) StatusErrorContainerDark else StatusErrorContainerLight
            val content = if (isDark) Color(0xFFFCA5A5) else Color(0xFF991B1B)
            container to content
        }
        BadgeTone.NEUTRAL -> {
            MaterialTheme.colorScheme.surfaceVariant to MaterialTheme.colorScheme.onSurfaceVariant
        }
    }

    // The dot uses one saturated status colour for both themes, while the container and text
    // colours change with dark mode.
    val indicatorColor = when (tone) {
        BadgeTone.SUCCESS -> StatusHealthyGreen
        BadgeTone.WARNING -> StatusWarningAmber
        BadgeTone.ERROR -> StatusErrorRed
        BadgeTone.NEUTRAL -> MaterialTheme.colorScheme.outline
    }

    // RoundedCornerShape(50) is a percentage of the shorter side. A pill 24dp tall gets 12dp
    // corners, so the ends stay fully round at any text width.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(50),
        color = backgroundColor
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // clip comes before background so the fill is painted inside the circle; swapping them
            // would paint a 7dp square.
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .clip(CircleShape)
                    .background(indicatorColor)
            )
            Text(
                text = text,
                color = contentColor,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Shows one monitored endpoint: a tinted icon tile, the title and endpoint label, a trailing
 * spinner or status pill, and a detail line explaining the current state. Loading, success and
 * failure are told apart by colour, icon and text, all derived from the state.
 */
@Composable
fun SystemHealthStatusCard(
    title: String,
    endpointLabel: String,
    icon: ImageVector,
    state: UiState<HealthCheckResult>,
    modifier: Modifier = Modifier
) {
    // The safe cast gives null for Loading, Error and Empty, and comparing to true turns that null
    // into false. So this is true only for a Success whose data reports available.
    val isAvailable = (state as? UiState.Success)?.data?.available == true
    val isLoading = state is UiState.Loading
    // The cases are checked in order, so loading wins and shows primary. Otherwise available data
    // shows green, and Error, Empty and unavailable Success all fade toward red. The change is
    // animated rather than instant.
    val indicatorColor by animateColorAsState(
        targetValue = when {
            isLoading -> MaterialTheme.colorScheme.primary
            isAvailable -> StatusHealthyGreen
            else -> StatusErrorRed
        },
        label = "health_indicator_color"
    )

    // fillMaxWidth is appended to the caller's modifier, so the card always spans the available
    // width.
    ElevatedCard(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) gives the icon and text group all space left after the trailing badge
                // is measured. A long title is squeezed instead of pushing the spinner or pill off
                // the right edge.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The tile background is the animated indicator colour at 14% alpha, so the
                    // tile and the icon tint change colour together.
                    Surface(
                        modifier = Modifier.size(40.dp),
                        shape = RoundedCornerShape(12.dp),
                        color = indicatorColor.copy(alpha = 0.14f)
                    ) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // The title doubles as the icon's content description, so
                            // accessibility services announce the icon by the card's name.
                            Icon(
                                imageVector = icon,
                                contentDescription = title,
                                tint = indicatorColor
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    Column {
                        Text(
                            text = title,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = endpointLabel,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }

                // Trailing badge: a small spinner while loading, otherwise a pill whose tone
                // follows the state.
                when (state) {
                    is UiState.Loading -> {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            strokeWidth = 2.2.dp
                        )
                    }

                    is UiState.Success -> {
                        // A successful check always shows its response time, for example
                        // responseTimeMs 120 gives "120 ms". The tone still turns ERROR when the
                        // endpoint reported itself unavailable.
                        SemanticStatusPill(
                            text = "${state.data.responseTimeMs} ms",
                            tone = if (isAvailable) BadgeTone.SUCCESS else BadgeTone.ERROR
                        )
                    }

                    is UiState.Error -> {
                        // An Error state has no timing to show, so the pill carries fixed text
                        // with the ERROR tone.
                        SemanticStatusPill(
                            text = "Sin conexi\u00f3n",
                            tone = BadgeTone.ERROR
                        )
                    }

                    is UiState.Empty -> {
                        // Empty gets a NEUTRAL pill, although the animated indicator above still
                        // resolves to red for this state.
                        SemanticStatusPill(
                            text = "Pendiente",
                            tone = BadgeTone.NEUTRAL
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(10.dp))

            // Detail line, covering the same four states as the badge.
            when (state) {
                is UiState.Loading -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.Sync,
                            contentDescription = null,
                            modifier = Modifier.size(15.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = "Verificando disponibilidad...",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }

                is UiState.Success -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The icon shape follows availability, while its tint uses the animated
                        // colour so it matches the tile above.
                        Icon(
                            imageVector = if (isAvailable) Icons.Outlined.CheckCircle else Icons.Outlined.ErrorOutline,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = indicatorColor
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        // Joins the status label, detail message and formatted check time into one
                        // line. Up to two lines are shown, and longer text is cut with an
                        // ellipsis.
                        Text(
                            text = "${state.data.statusLabel} • ${state.data.detailMessage} (${FormatUtils.formatTime(state.data.checkedAtMillis)})",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                }

                is UiState.Error -> {
                    // Top alignment keeps the icon beside the first line when the error text wraps
                    // to a second.
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The 1dp top padding sits inside the 16dp size, shifting the drawn icon
                        // down within the same box to line up with the text.
                        Icon(
                            imageVector = Icons.Outlined.ErrorOutline,
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .padding(top = 1.dp),
                            tint = StatusErrorRed
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        // The technical detail is shown when present; the elvis falls back to the
                        // general message only when it is null.
                        Text(
                            text = state.technicalDetail ?: state.message,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                }

                is UiState.Empty -> {
                    // Empty shows just its message, with no icon and no line limit.
                    Text(
                        text = state.message,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
