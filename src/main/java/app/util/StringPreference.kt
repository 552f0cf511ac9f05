/*
 * A property delegate that stores a nullable String in SharedPreferences under the property's name
 * and returns default when the key is missing.
 */
package app.util

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringPreference(
    private val preferences: SharedPreferences,
    private val default: String?
) : ReadWriteProperty<Any?, String?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        return preferences.getString(property.name, default)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        // putString with null removes the key, so after setting null the next read returns
        // default, not null.
        return preferences.edit().putString(property.name, value).apply()
    }
}
