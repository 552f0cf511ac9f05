/*
 * A property delegate that stores any object as Gson JSON in SharedPreferences under the
 * property's name, and returns default when nothing is stored.
 */
package app.util

import android.content.SharedPreferences
import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class GsonPreference<T : Any>(
        private val preferences: SharedPreferences,
        private val clazz: Class<T>,
        private val gson: Gson,
        private val default: T?
) : ReadWriteProperty<Any?, T?> {


    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        val encodedString = value?.let { gson.toJson(value) }
        // Passing null to putString removes the key, so setting null makes the next get return
        // default rather than null.
        return preferences.edit().putString(property.name, encodedString).apply()
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        val encodedString = preferences.getString(property.name, null)
                ?: return default

        // clazz tells Gson which type to build from the stored JSON.
        return gson.fromJson(encodedString, clazz)
    }
}
