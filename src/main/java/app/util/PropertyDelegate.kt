/*
 * Forwards reads and writes of a delegated property to another mutable property reference, so both
 * names share one stored value.
 */
package app.util

import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

class PropertyDelegate<T>(
        private val delegate: KMutableProperty0<T>
) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = delegate.get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        delegate.set(value)
    }

}
