package com.JalbeRia.mobile.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a number or numeric text, truncating decimals ("12.0" gives 12). Anything else gives null.
 */
class FlexibleLongAdapter : JsonDeserializer<Long?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Long? {
        val primitive = json?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
        val text = primitive.asString.trim()
        return text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong()
    }
}
