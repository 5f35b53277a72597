/*
 * Turns a bolívar amount into the figure and prefix to display. resolveAmount picks the currency,
 * and formatAmount builds on it and leaves number formatting to the caller.
 */
package com.JalbeRia.mobile.domain.model

object FacturaCurrencyHelper {
    // Converts to USD only when requested and the exchange rate is meaningful (> 1)
    fun resolveAmount(amountInBs: Double, tasa: Double, targetCurrency: FacturaCurrencyDisplay): Pair<Double, FacturaCurrencyDisplay> {
        // Example: 3600 at tasa 36 gives 100 USD; tasa 1.0 or 0 keeps Bs, which also avoids
        // division by zero.
        return if (targetCurrency == FacturaCurrencyDisplay.USD && tasa > 1.0) {
            amountInBs / tasa to FacturaCurrencyDisplay.USD
        } else {
            amountInBs to FacturaCurrencyDisplay.BS
        }
    }

    fun formatAmount(amountInBs: Double, tasa: Double, targetCurrency: FacturaCurrencyDisplay, formatter: (Double) -> String): String {
        val (converted, actualCurrency) = resolveAmount(amountInBs, tasa, targetCurrency)
        // The prefix follows the resolved currency, so a USD request without a usable rate shows
        // Bs.
        val prefix = if (actualCurrency == FacturaCurrencyDisplay.USD) "$ " else "Bs. "
        return prefix + formatter(converted)
    }
}
