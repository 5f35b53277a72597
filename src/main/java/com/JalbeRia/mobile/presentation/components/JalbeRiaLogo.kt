/*
 * Shows a square brand tile that has rounded corners. It uses the company's own logo when a
 * decodable one is supplied. Otherwise it draws a built-in vector mark over a theme-coloured
 * gradient. The bitmap decode is remembered per logo URL and byte array, so recomposition only
 * decodes again when either of those changes. Both branches share the same size and corner
 * rounding, so callers get a consistent footprint.
 */
package com.JalbeRia.mobile.presentation.components

import android.graphics.BitmapFactory
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.JalbeRia.mobile.domain.model.CorporateIdentity

/**
 * The size parameter sets both sides of the tile. For example, the default 44.dp gives a 44 by 44
 * dp box.
 */
@Composable
fun JalbeRiaLogo(
    modifier: Modifier = Modifier,
    size: Dp = 44.dp,
    corporateIdentity: CorporateIdentity? = null
) {
    // These two values are the remember keys. If a different CorporateIdentity carries the same
    // URL and bytes, the earlier decode is reused.
    val logoUrl = corporateIdentity?.logoUrl
    val logoBytes = corporateIdentity?.logoBitmapBytes
    
    // Decoded company logo; null when there is none or it can't be decoded
    val customImageBitmap = remember(logoUrl, logoBytes) {
        // A non-blank URL is needed only to enable the custom logo; the URL itself is never
        // loaded. Only the in-memory bytes are drawn.
        if (!logoUrl.isNullOrBlank() && logoBytes != null && logoBytes.isNotEmpty()) {
            // runCatching turns any Throwable from decoding into null. decodeByteArray returning
            // null for unreadable data also ends in null, so both cases fall back to the drawn
            // mark.
            runCatching {
                BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.size)?.asImageBitmap()
            }.getOrNull()
        } else {
            null
        }
    }

    if (customImageBitmap != null) {
        // The corner radius scales with size: 44.dp gives 12.32.dp. The 4.dp padding leaves a 36
        // by 36 dp area for the image.
        Box(
            modifier = modifier
                .size(size)
                .clip(RoundedCornerShape(size * 0.28f))
                .background(Color.White.copy(alpha = 0.95f))
                .padding(4.dp),
            contentAlignment = Alignment.Center
        ) {
            // ContentScale.Fit keeps the logo's aspect ratio, so a non-square logo is letterboxed
            // inside the padded area.
            Image(
                bitmap = customImageBitmap,
                contentDescription = corporateIdentity?.nombreEmpresa ?: CorporateIdentity.DEFAULT_COMPANY_NAME,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
    } else {
        // Theme colours are read here in composable scope because the Canvas draw lambda below is
        // not composable.
        val primary = MaterialTheme.colorScheme.primary
        val secondary = MaterialTheme.colorScheme.secondary

        // Default mark drawn on a gradient tile
        Box(
            modifier = modifier
                .size(size)
                .clip(RoundedCornerShape(size * 0.28f))
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0xFF06253D),
                            primary,
                            secondary
                        )
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            // The mark fills 64% of the tile, about 28.16.dp at the default size. Every coordinate
            // below is a fraction of this canvas, so the drawing scales with size.
            Canvas(modifier = Modifier.size(size * 0.64f)) {
                val w = this.size.width
                val h = this.size.height

                // The short green bar sits on the lower left and ends at 90% of the height, level
                // with the bottom of the white bar.
                drawRoundRect(
                    color = Color(0xFF34D399),
                    topLeft = Offset(w * 0.08f, h * 0.45f),
                    size = Size(w * 0.16f, h * 0.45f),
                    cornerRadius = CornerRadius(w * 0.08f, w * 0.08f)
                )

                drawRoundRect(
                    color = Color.White,
                    topLeft = Offset(w * 0.32f, h * 0.12f),
                    size = Size(w * 0.17f, h * 0.78f),
                    cornerRadius = CornerRadius(w * 0.08f, w * 0.08f)
                )

                // The path is left open and drawn as a stroke. Its control points at x 0.88 make
                // the curve reach about x 0.825 at its midpoint.
                val arcPath = Path().apply {
                    moveTo(w * 0.40f, h * 0.19f)
                    lineTo(w * 0.66f, h * 0.19f)
                    cubicTo(
                        w * 0.88f, h * 0.19f,
                        w * 0.88f, h * 0.54f,
                        w * 0.66f, h * 0.54f
                    )
                    lineTo(w * 0.40f, h * 0.54f)
                }

                drawPath(
                    path = arcPath,
                    color = Color.White,
                    style = Stroke(width = w * 0.15f, cap = StrokeCap.Round, join = StrokeJoin.Round)
                )

                // The second moveTo starts a separate subpath, so the shaft and the chevron head
                // are not joined. The head's tip at x 0.90 lies just beyond the end of the shaft.
                val arrowPath = Path().apply {
                    moveTo(w * 0.60f, h * 0.76f)
                    lineTo(w * 0.88f, h * 0.76f)
                    moveTo(w * 0.75f, h * 0.63f)
                    lineTo(w * 0.90f, h * 0.76f)
                    lineTo(w * 0.75f, h * 0.89f)
                }
                drawPath(
                    path = arrowPath,
                    color = Color(0xFF38BDF8),
                    style = Stroke(width = w * 0.11f, cap = StrokeCap.Round, join = StrokeJoin.Round)
                )
            }
        }
    }
}
