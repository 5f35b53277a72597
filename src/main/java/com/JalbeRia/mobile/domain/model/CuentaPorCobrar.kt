/*
 * Models a receivable document and classifies its due status. resolveEstadoVencimiento checks the
 * void flag, then the balance, then parses fecVenc with parseDueDate and counts days from the
 * given day. A missing or unparseable due date yields VIGENTE.
 */
package com.JalbeRia.mobile.domain.model

import java.time.LocalDate
import java.time.temporal.ChronoUnit

data class CuentaPorCobrar(
    val coCli: String,
    val cliDes: String = "",
    val tipoDoc: String,
    val nroDoc: String,
    val fecEmis: String,
    val fecVenc: String,
    val saldo: Double,
    val coVen: String = "—",
    val montoNet: Double = 0.0,
    val anulado: Boolean = false,
    val tasa: Double = 1.0,
    val moneda: String = "",
) {
    fun resolveEstadoVencimiento(today: LocalDate = LocalDate.now()): EstadoVencimientoCuenta {
        if (anulado) return EstadoVencimientoCuenta.ANULADO
        // A zero or negative balance counts as settled whatever the due date.
        if (saldo <= 0.0) return EstadoVencimientoCuenta.SALDADA

        val dueDate = parseDueDate(fecVenc) ?: return EstadoVencimientoCuenta.VIGENTE
        // Positive when the due date is after today; e.g. due in 3 days gives 3 and POR_VENCER, in
        // 4 days gives VIGENTE, yesterday gives -1 and VENCIDA.
        val daysUntilDue = ChronoUnit.DAYS.between(today, dueDate)
        return when {
            daysUntilDue < 0 -> EstadoVencimientoCuenta.VENCIDA
            daysUntilDue <= 3 -> EstadoVencimientoCuenta.POR_VENCER
            else -> EstadoVencimientoCuenta.VIGENTE
        }
    }

    companion object {
        // Accepts dd/MM/yyyy or yyyy-MM-dd, looking only at the first 10 characters.
        fun parseDueDate(raw: String?): LocalDate? {
            val cleaned = raw?.trim().orEmpty()
            // The em dash is treated like a blank value.
            if (cleaned.isEmpty() || cleaned == "—") return null

            // Taking 10 characters drops any trailing time part after the date.
            val datePart = cleaned.take(10)
            if (datePart.contains("/")) {
                val parts = datePart.split("/")
                if (parts.size == 3) {
                    val day = parts[0].toIntOrNull()
                    val month = parts[1].toIntOrNull()
                    val year = parts[2].toIntOrNull()
                    if (day != null && month != null && year != null) {
                        // LocalDate.of throws on out-of-range fields such as month 13; runCatching
                        // turns that into null and returns it without trying the dash format.
                        return runCatching { LocalDate.of(year, month, day) }.getOrNull()
                    }
                }
            }

            if (datePart.contains("-")) {
                val parts = datePart.split("-")
                if (parts.size == 3) {
                    val year = parts[0].toIntOrNull()
                    val month = parts[1].toIntOrNull()
                    val day = parts[2].toIntOrNull()
                    if (year != null && month != null && day != null) {
                        return runCatching { LocalDate.of(year, month, day) }.getOrNull()
                    }
                }
            }

            return null
        }
    }
}
