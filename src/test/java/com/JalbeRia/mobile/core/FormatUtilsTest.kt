/*
 * Pins FormatUtils output: a dot for thousands and a comma for decimals. Amounts always show two
 * decimals and quantities drop trailing zeros. Blank or non-ISO dates and blank SQL text fall
 * back.
 */
package com.JalbeRia.mobile.core

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test

class FormatUtilsTest {
    @Test
    fun amountsAndQuantitiesUseVenezuelanSeparatorsAndTheirRounding() {
        assertEquals("1.234,50", FormatUtils.formatAmount(1234.5))
        // A tiny negative amount prints as "0,00", with no minus sign.
        assertEquals("0,00", FormatUtils.formatAmount(-0.000001))
        // The expected "2,35" shows that a 5 in the third decimal rounds up, not to even.
        assertEquals("2,35", FormatUtils.formatAmount(BigDecimal("2.345")))
        assertEquals("3", FormatUtils.formatQuantity(3.00005))
        assertEquals("2,5", FormatUtils.formatQuantity(2.5))
    }

    @Test
    fun datesAndSqlTextFallBackWhenBlankOrUnexpected() {
        assertEquals("05/03/2024", FormatUtils.formatDate("2024-03-05T10:00:00"))
        // A date that is not ISO comes back trimmed but otherwise as given.
        assertEquals("5/3/2024", FormatUtils.formatDate(" 5/3/2024 "))
        assertEquals("—", FormatUtils.formatDate("  "))
        assertEquals("S/C", FormatUtils.cleanSqlString("   ", "S/C"))
    }
}
