/*
 * Calls each Gson deserializer directly with a null type and context. It then parses DTOs with a
 * plain Gson to confirm that their fields get the same leniency and the defaults for missing or
 * null values.
 */
package com.JalbeRia.mobile.data.model

import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

class FlexibleAdaptersTest {
    private fun json(text: String) = JsonParser.parseString(text)

    @Test
    fun eachAdapterAcceptsNumbersAndTextAndGivesNullForTheRest() {
        val bool = FlexibleBooleanAdapter()
        // true and non-zero numbers map to true, and 0 maps to false. Strings are trimmed and
        // matched without case, so "SI" and "yes" map to true and "No" and "n" to false. Unknown
        // words and objects give null.
        assertEquals(
            listOf(true, false, true, false, true, false, true, null, null),
            listOf("true", "0", "2", "\" No \"", "\"SI\"", "\"n\"", "\"yes\"", "\"quizá\"", "{}").map { bool.deserialize(json(it), null, null) }
        )
        // A decimal comma is accepted after trimming, and non-numeric text gives null.
        assertEquals(listOf(1.5, 2.0, null), listOf("\" 1,5 \"", "2", "\"abc\"").map { FlexibleDoubleAdapter().deserialize(json(it), null, null) })
        // "3.0" parses to 3, while a boolean gives null.
        assertEquals(listOf(3, 4, null), listOf("\"3.0\"", "4", "true").map { FlexibleIntAdapter().deserialize(json(it), null, null) })
        // Values above the Int range and padded text both parse, while arrays give null.
        assertEquals(listOf(12L, 9_000_000_000L, null), listOf("\" 12 \"", "9000000000", "[1]").map { FlexibleLongAdapter().deserialize(json(it), null, null) })
        // Primitives become their text, and objects give null.
        assertEquals(listOf("42", "true", null), listOf("42", "true", "{\"a\":1}").map { FlexibleStringAdapter().deserialize(json(it), null, null) })
    }

    @Test
    fun dtoFieldsGoThroughTheAdaptersAndMissingOrNullValuesFallBack() {
        // The numeric co_art becomes "1001" and the null art_des takes its default. disponible is
        // expected to be 7 from stock_act "10" and stock_com 3. "12,5" reads as 12.5, "S" means
        // anulado, and the nested almacen becomes coAlma.
        val dto = Gson().fromJson(
            """{"co_art":1001,"art_des":null,"stock_act":"10","stock_com":3,"prec_vta1":"12,5","anulado":"S",
               "almacenes":[{"almacen":"01","stock_act":"4"}]}""",
            ArticuloDto::class.java
        ).toDomain()
        assertEquals("1001", dto.coArt)
        assertEquals("SIN DESCRIPCIÓN", dto.artDes)
        assertEquals(7.0, dto.disponible, 0.0)
        assertEquals(12.5, dto.precVta1, 0.0)
        assertEquals(true, dto.anulado)
        assertEquals("01", dto.almacenes.single().coAlma)
        // With inactivo unreadable ("x") and anulado set to 1, inactivo is still expected to be
        // true.
        assertEquals(true, Gson().fromJson("""{"inactivo":"x","anulado":1}""", VendedorDto::class.java).inactivo)
    }
}
