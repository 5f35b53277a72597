package com.JalbeRia.mobile.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads true/false, numbers (0 is false, any other value true) and the texts true/false, 1/0,
 * s/n, si/no, y/n and yes/no in any case. Anything else gives null, so callers can keep looking.
 */
class FlexibleBooleanAdapter : JsonDeserializer<Boolean?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Boolean? {
        val primitive = json?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
        if (primitive.isBoolean) return primitive.asBoolean
        if (primitive.isNumber) return primitive.asDouble != 0.0
        return when (primitive.asString.trim().lowercase()) {
            "true", "1", "s", "si", "sí", "y", "yes" -> true
            "false", "0", "n", "no" -> false
            else -> null
        }
    }
}
