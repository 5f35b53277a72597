package com.JalbeRia.mobile.data.repository

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.testing.cannedApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Cuentas por cobrar page by page; the backend stand-in has too few documents to need a second page. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class CuentaPorCobrarRepositoryImplTest {
    private fun fact(nro: String) = """{"tipo_doc":"FACT","nro_doc":"$nro","co_cli":"C1","saldo":5}"""

    // Page 1 keeps one FACT of its two rows, so page 2 is fetched and merged on its own.
    private val pages = mapOf(
        "1" to """{"pagina":1,"totalPaginas":3,"haySiguiente":true,"datos":[${fact("1")},{"tipo_doc":"ADEL","nro_doc":"2","saldo":5}]}""",
        "2" to """{"pagina":2,"totalPaginas":3,"haySiguiente":true,"datos":[${fact("3")}]}""",
        "3" to """{"pagina":3,"totalPaginas":3,"haySiguiente":false,"datos":[${fact("4")}]}""",
    )
    private val api = cannedApi { url -> if (url.encodedPath.endsWith("cuentas-cobrar")) pages.getValue(url.queryParameter("pagina")!!) else "{}" }
    private val repository = CuentaPorCobrarRepositoryImpl(api, ApiConfigManager(ApplicationProvider.getApplicationContext<Context>()))

    @Test
    fun theLastPageMergedIsReportedSoTheNextPageRepeatsNoRow() = runBlocking {
        val first = repository.getCuentasPorCobrar(null, 1, 50).getOrThrow()
        assertEquals(listOf("1", "3"), first.datos.map { it.nroDoc })
        val next = repository.getCuentasPorCobrar(null, first.pagina + 1, 50).getOrThrow()
        assertEquals(listOf("4"), next.datos.map { it.nroDoc })
    }
}
