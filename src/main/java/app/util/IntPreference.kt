/*
 * A property delegate that stores an Int in SharedPreferences under the property's name and falls
 * back to default when the key is missing; writes use apply(), so the next get already sees them.
 */
package app.util

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntPreference(
        private val preferences: SharedPreferences,
        private val default: Int
) : ReadWriteProperty<Any?, Int> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int = preferences.getInt(property.name, default)
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) = preferences.edit().putInt(property.name, value).apply()
}
