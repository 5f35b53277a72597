/*
 * Checks pure model rules as plain JUnit tests with no activity: the currency helper's choice
 * between Bs and $, CuentaPorCobrar's due status against a fixed day, and Articulo's almacén
 * label.
 */
package com.JalbeRia.mobile.catalog

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.domain.model.Articulo
import com.JalbeRia.mobile.domain.model.CuentaPorCobrar
import com.JalbeRia.mobile.domain.model.EstadoVencimientoCuenta
import com.JalbeRia.mobile.domain.model.FacturaCurrencyDisplay
import com.JalbeRia.mobile.domain.model.FacturaCurrencyHelper
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

/** The Bs/$ conversion rule, the due-status rule and the almacén label the catalog screens show. */
class CatalogRulesTest {
    /**
     * The app's own amount formatter, so expected strings use a dot for thousands and a comma for
     * decimals.
     */
    private val format: (Double) -> String = { FormatUtils.formatAmount(it) }

    @Test
    fun dollarsOnlyWithARealTasa() {
        // 3650.0 Bs at a tasa of 36.5 gives 100 dollars.
        assertEquals("$ 100,00", FacturaCurrencyHelper.formatAmount(3650.0, 36.5, FacturaCurrencyDisplay.USD, format))
        assertEquals("Bs. 3.650,00", FacturaCurrencyHelper.formatAmount(3650.0, 36.5, FacturaCurrencyDisplay.BS, format))
        // A tasa of 1.0 is not treated as a real rate, so USD display falls back to bolívares.
        assertEquals("Bs. 3.650,00", FacturaCurrencyHelper.formatAmount(3650.0, 1.0, FacturaCurrencyDisplay.USD, format))
    }

    @Test
    fun dueStatusAgainstToday() {
        // Relative to this day: one day earlier is VENCIDA, the same day and three days later are
        // POR_VENCER, and four days later is VIGENTE. Both dd/MM/yyyy and a trailing time part are
        // accepted, and an unparseable date counts as VIGENTE.
        val today = LocalDate.of(2025, 3, 10)
        fun estado(fecVenc: String, saldo: Double = 10.0, anulado: Boolean = false) =
            CuentaPorCobrar("C1", tipoDoc = "FACT", nroDoc = "1", fecEmis = "", fecVenc = fecVenc, saldo = saldo, anulado = anulado)
                .resolveEstadoVencimiento(today)

        assertEquals(EstadoVencimientoCuenta.VENCIDA, estado("2025-03-09"))
        assertEquals(EstadoVencimientoCuenta.POR_VENCER, estado("10/03/2025"))
        assertEquals(EstadoVencimientoCuenta.POR_VENCER, estado("2025-03-13T00:00:00"))
        assertEquals(EstadoVencimientoCuenta.VIGENTE, estado("2025-03-14"))
        assertEquals(EstadoVencimientoCuenta.VIGENTE, estado("—"))
        // Zero saldo and anulado both win over a past due date.
        assertEquals(EstadoVencimientoCuenta.SALDADA, estado("2025-03-01", saldo = 0.0))
        assertEquals(EstadoVencimientoCuenta.ANULADO, estado("2025-03-01", anulado = true))
    }

    @Test
    fun almacenLabelNamesTheSelectedAlmacen() {
        val articulo = Articulo("A1", "Harina", stockAct = 5.0, precVta1 = 1.0, coAlma = "02", desAlma = "Norte", stockAlpt = 3.0)
        assertEquals("02 (Norte)", articulo.almacenIdentificado)
        assertEquals("APF", articulo.copy(coAlma = null).almacenIdentificado)
    }
}
