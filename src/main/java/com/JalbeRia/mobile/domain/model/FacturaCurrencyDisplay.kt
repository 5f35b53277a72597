/*
 * Currencies available for showing invoice amounts, each with a short symbol.
 */
package com.JalbeRia.mobile.domain.model

enum class FacturaCurrencyDisplay(val shortLabel: String) {
    BS("Bs"),
    USD("$")
}
