/*
 * Wraps FormatUtils.formatAmount as a (Double) -> String function object for lambda parameters.
 */
package com.JalbeRia.mobile.presentation.screens

import com.JalbeRia.mobile.core.FormatUtils

class FormatAmountReference(private val formatter: FormatUtils) : (Double) -> String {
    override fun invoke(amount: Double): String = formatter.formatAmount(amount)
}
