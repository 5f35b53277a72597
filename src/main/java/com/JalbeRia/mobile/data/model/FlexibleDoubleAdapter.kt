package com.JalbeRia.mobile.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a number or numeric text; a decimal comma is accepted ("1,5" gives 1.5). Anything else gives null.
 */
class FlexibleDoubleAdapter : JsonDeserializer<Double?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Double? {
        val primitive = json?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
        if (primitive.isNumber) return primitive.asDouble
        return primitive.asString.trim().replace(',', '.').toDoubleOrNull()
    }
}
