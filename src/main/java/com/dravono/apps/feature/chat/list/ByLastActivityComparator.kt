/*
 * Sorts chat items by last activity, newest first, by swapping arguments.
 */
package com.dravono.apps.feature.chat.list

internal class ByLastActivityComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int =
        compareValues((o2 as ChatItem).lastActivityAt, (o1 as ChatItem).lastActivityAt)
}
