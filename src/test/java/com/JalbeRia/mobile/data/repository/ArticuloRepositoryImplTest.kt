/*
 * Runs ArticuloRepositoryImpl on cannedApi, whose response is the mutable reply field, so each
 * step sets the JSON before calling the repository. The paging case checks the values taken from
 * the request when the body lacks them. The detail case checks exact code matching and the cache
 * it fills.
 */
package com.JalbeRia.mobile.data.repository

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.JalbeRia.mobile.config.ApiConfigManager
import com.JalbeRia.mobile.testing.cannedApi
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The reply is canned, so no request leaves the process. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ArticuloRepositoryImplTest {
    private var reply = "{}"
    /**
     * The lambda reads reply on every call, so changing the field changes the next response.
     */
    private val repository = ArticuloRepositoryImpl(cannedApi { reply }, ApiConfigManager(ApplicationProvider.getApplicationContext<Context>()))

    @Test
    fun pagingFallsBackToCountsComputedFromTheRequest() = runBlocking {
        reply = """{"datos":[{"co_art":"A1"},{"co_art":"A2"}],"total_registros":45}"""
        // The body gives only two rows and total_registros 45. pagina 2 and limite 20 come from
        // the request, pages are ceil(45/20) = 3, and total is the 2 rows returned, so page 2 of 3
        // has both a next and a previous page.
        val middle = repository.getArticulos(" ", pagina = 2, limite = 20).getOrThrow()
        assertEquals(listOf(2, 20, 45, 3, 2), listOf(middle.pagina, middle.limite, middle.totalRegistros, middle.totalPaginas, middle.total))
        assertEquals(true to true, middle.haySiguiente to middle.hayAnterior)

        reply = """{"articulos":[]}"""
        // pagina 0 is expected to become 1 and limite 500 to be capped at 100. An "articulos" key
        // with no rows gives 0 records and still 1 page, with no next or previous.
        val empty = repository.getArticulos(null, pagina = 0, limite = 500).getOrThrow()
        assertEquals(listOf(1, 100, 0, 1), listOf(empty.pagina, empty.limite, empty.totalRegistros, empty.totalPaginas))
        assertEquals(false to false, empty.haySiguiente to empty.hayAnterior)

        // An estado of " error ", padded and in lowercase, must still fail, and the failure must
        // be an IOException.
        reply = """{"estado":" error ","datos":[]}"""
        assertTrue(repository.getArticulos().exceptionOrNull() is IOException)
    }

    @Test
    fun detailTakesOnlyTheExactCodeAndFillsTheCache() = runBlocking {
        reply = """{"datos":[{"co_art":"A10","art_des":"Otro"},{"co_art":"a1","art_des":"Tornillo"}]}"""
        // " A1 " is trimmed and matches "a1" without case but not "A10". Both rows are cached, so
        // "A10 " is found afterwards. "A" matches no code exactly.
        assertEquals("Tornillo", repository.getArticuloDetail(" A1 ").getOrThrow().artDes)
        assertEquals("Otro", repository.getCachedArticuloByCode("A10 ")?.artDes)
        assertTrue(repository.getArticuloDetail("A").exceptionOrNull() is NoSuchElementException)
    }
}
