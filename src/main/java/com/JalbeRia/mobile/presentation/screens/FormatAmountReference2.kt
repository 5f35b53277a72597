package com.JalbeRia.mobile.presentation.screens

import com.JalbeRia.mobile.core.FormatUtils

/**
 * Behaves the same as FormatAmountReference and delegates straight to formatAmount.
 */
class FormatAmountReference2(private val formatter: FormatUtils) : (Double) -> String {
    override fun invoke(amount: Double): String = formatter.formatAmount(amount)
}
