/*
 * Orders strings so that null or empty ones come after non-empty ones.
 */
package com.dravono.apps.feature.chat.list

internal class EmptyLastStringComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as String?).isNullOrEmpty(), (o2 as String?).isNullOrEmpty())
}
