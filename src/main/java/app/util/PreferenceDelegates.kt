/*
 * Extension factories that turn a SharedPreferences instance into property delegates for use with
 * "by"; each delegate keys its value by the delegated property's name, so the property name is the
 * storage key.
 */
package app.util

import android.content.SharedPreferences
import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty

fun SharedPreferences.booleanPreference(default: Boolean = false): ReadWriteProperty<Any?, Boolean> {
    return BooleanPreference(this, default)
}

/**
 * The default for a missing int is 1, not 0.
 */
fun SharedPreferences.intPreference(default: Int = 1): ReadWriteProperty<Any?, Int> {
    return IntPreference(this, default)
}

/**
 * clazz is needed because T is erased at runtime and Gson must know the target type to decode.
 */
fun <T : Any> SharedPreferences.gsonPreference(gson: Gson, clazz: Class<T>, default: T? = null): ReadWriteProperty<Any?, T?> {
    return GsonPreference<T>(this, clazz, gson, default)
}

fun SharedPreferences.stringPreference(default: String? = null): ReadWriteProperty<Any?, String?> {
    return StringPreference(this, default)
}
