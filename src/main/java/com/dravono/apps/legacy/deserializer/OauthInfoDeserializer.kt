package com.dravono.apps.legacy.deserializer

import app.model.OauthInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a [OauthInfo] from the legacy auth REST API's snake_case JSON. */
class OauthInfoDeserializer : JsonDeserializer<OauthInfo> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OauthInfo {
        val obj = json.asJsonObject
        return OauthInfo(obj.get("provider").asString, obj.string("provider_user_id"))
    }
}
