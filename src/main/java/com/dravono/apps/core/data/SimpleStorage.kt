/*
 * Saves any object as a Gson JSON string under a caller-chosen key in its own private preferences
 * file, apart from PreferencesManager's file, and reads it back as a given class.
 */
package com.dravono.apps.core.data

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson

@Keep
class SimpleStorage(
    context: Context,
    private val gson: Gson
) {
    private companion object {
        const val PREFS_NAME = "simple_storage"
    }

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun <T> get(key: String, clazz: Class<T>): T? {
        // A missing key returns null without calling Gson.
        return preferences.getString(key, null)?.let {
            gson.fromJson(it, clazz)
        }
    }

    fun put(key: String, x: Any?) {
        val data = x?.let { gson.toJson(it) }
        // For a null x, putString receives null, which SharedPreferences treats as removing the
        // key, so a later get returns null.
        preferences.edit().putString(key, data).apply()
    }

    fun deleteAll() {
        preferences.edit().clear().apply()
    }
}
