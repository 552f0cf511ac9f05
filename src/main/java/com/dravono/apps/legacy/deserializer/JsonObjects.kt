package com.dravono.apps.legacy.deserializer

import com.google.gson.JsonObject

/** A string member, null when absent or JSON null. */
internal fun JsonObject.string(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
