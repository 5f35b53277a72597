/*
 * Wraps the formatAmount of a FormatUtils instance as a plain (Double) -> String function object.
 */
package com.JalbeRia.mobile.presentation.screens

import com.JalbeRia.mobile.core.FormatUtils

internal class FormatAmountFunction(
    private val formatUtils: FormatUtils
) : (Double) -> String {

    override fun invoke(amount: Double): String {
        return formatUtils.formatAmount(amount)
    }
}
