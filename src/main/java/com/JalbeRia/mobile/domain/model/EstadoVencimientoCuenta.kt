/*
 * Lists due-date states for receivable documents, each with its display label.
 */
package com.JalbeRia.mobile.domain.model

enum class EstadoVencimientoCuenta(val label: String) {
    VIGENTE("Vigente"),
    SALDADA("Saldada"),
    POR_VENCER("Por vencer"),
    VENCIDA("Vencida"),
    ANULADO("ANULADO")
}
