package com.dravono.apps.legacy.deserializer

import app.model.Token
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a [Token] from the legacy auth REST API's snake_case JSON. */
class TokenDeserializer : JsonDeserializer<Token> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Token {
        val obj = json.asJsonObject
        return Token(obj.get("access_token").asString, obj.string("refresh_token"))
    }
}
