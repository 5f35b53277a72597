/*
 * Turns numbers, dates and text from the data layer into display strings in Venezuelan Spanish
 * style: dot for thousands and comma for decimals. Values within 0.00001 of zero are printed as
 * zero, and empty text falls back to a dash.
 */
package com.JalbeRia.mobile.core

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object FormatUtils {
    /**
     * The separators are set explicitly, so 1234.5 renders as 1.234,50 whatever the locale data
     * supplies.
     */
    private val symbols = DecimalFormatSymbols(Locale("es", "VE")).apply {
        groupingSeparator = '.'
        decimalSeparator = ','
    }
    private val amountFormatter = DecimalFormat("#,##0.00", symbols)
    private val quantityIntFormatter = DecimalFormat("#,##0", symbols)
    private val quantityDecimalFormatter = DecimalFormat("#,##0.##", symbols)

    fun formatAmount(value: Double): String {
        // Snapping tiny residues to zero avoids output such as -0,00 from values like -0.000001.
        val cleanValue = if (kotlin.math.abs(value) < 0.00001) 0.0 else value
        return amountFormatter.format(cleanValue)
    }

    fun formatAmount(value: BigDecimal): String {
        // Rounds half up before formatting, so 2.345 prints 2,35 and 0.004 prints 0,00.
        val bd = value.setScale(2, RoundingMode.HALF_UP)
        return amountFormatter.format(if (bd.compareTo(BigDecimal.ZERO) == 0) BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP) else bd)
    }

    fun formatQuantity(value: Double): String {
        val cleanValue = if (kotlin.math.abs(value) < 0.00001) 0.0 else value
        // Values within 0.0001 of an integer print without decimals (3.00005 gives 3); others keep
        // up to two digits (2.5 gives 2,5).
        val isWholeNumber = kotlin.math.abs(cleanValue - kotlin.math.round(cleanValue)) < 0.0001
        return if (isWholeNumber) {
            quantityIntFormatter.format(cleanValue)
        } else {
            quantityDecimalFormatter.format(cleanValue)
        }
    }

    fun cleanSqlString(raw: String?, fallback: String = "—"): String {
        // A null or whitespace-only input returns the fallback.
        val cleaned = raw?.trim() ?: ""
        return if (cleaned.isEmpty()) fallback else cleaned
    }

    fun formatDate(raw: String?, fallback: String = "—"): String {
        val cleaned = raw?.trim() ?: ""
        if (cleaned.isEmpty()) return fallback
        // Corta la cadena en los primeros 10 caracteres de YYYY-MM-DD
        val dateComponent = cleaned.take(10)
        val parts = dateComponent.split("-")
        // Only a YYYY-MM-DD prefix is reordered to DD/MM/YYYY, and any time part after it is
        // dropped; other text is returned trimmed.
        if (parts.size == 3 && parts[0].length == 4 && parts[1].length == 2 && parts[2].length == 2) {
            return "${parts[2]}/${parts[1]}/${parts[0]}"
        }
        // Si el formato no es el esperado, se devuelve el original saneado
        return cleaned
    }

    fun formatTime(timestampMillis: Long): String {
        // A new formatter per call, using the device locale and default time zone with a 24-hour
        // clock.
        val sdf = java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault())
        return sdf.format(java.util.Date(timestampMillis))
    }
}
