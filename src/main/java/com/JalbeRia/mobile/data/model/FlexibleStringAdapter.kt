package com.JalbeRia.mobile.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a string, number or boolean as text (42 gives "42"); objects and arrays give null.
 */
class FlexibleStringAdapter : JsonDeserializer<String?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): String? {
        val primitive = json?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
        return primitive.asString
    }
}
