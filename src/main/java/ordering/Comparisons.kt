/*
 * Comparison helpers that accept nulls, plus a shared natural-order comparator.
 */
package ordering

// Nulls sort before any non-null value.
fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
    // Same reference, including both null, gives 0.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    // Fails at runtime if a and b are not mutually comparable.
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}

/**
 * Always returns the one shared instance, cast to T.
 */
fun <T: Comparable<T>> naturalOrder(): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    return NaturalOrder as Comparator<T>
}
