package com.JalbeRia.mobile.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a number or numeric text, truncating decimals ("3.0" gives 3). Anything else gives null.
 */
class FlexibleIntAdapter : JsonDeserializer<Int?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Int? {
        val primitive = json?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
        val text = primitive.asString.trim()
        return text.toIntOrNull() ?: text.toDoubleOrNull()?.toInt()
    }
}
