/*
 * Builds a User from a JSON object. A missing or null id throws. first_name, last_name and email
 * become null when they are absent or JSON null.
 */
package com.dravono.apps.legacy.deserializer

import app.model.User
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a [User] from the legacy auth REST API's snake_case JSON. */
class UserDeserializer : JsonDeserializer<User> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): User {
        val obj = json.asJsonObject
        return User(obj.get("id").asString, obj.string("first_name"), obj.string("last_name"), obj.string("email"))
    }
}
