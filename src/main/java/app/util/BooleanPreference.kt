/*
 * A property delegate that stores a Boolean in SharedPreferences under the property's own name and
 * returns default when the key is absent. Renaming the property changes the key, so the value
 * stored under the old name is no longer read.
 */
package app.util

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPreference(
        private val preferences: SharedPreferences,
        private val default: Boolean
) : ReadWriteProperty<Any?, Boolean> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = preferences.getBoolean(property.name, default)
    /**
     * apply() writes to disk asynchronously, but the in-memory value updates at once, so the next
     * get already sees it.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) = preferences.edit().putBoolean(property.name, value).apply()
}
