/*
 * Sorts nullable strings naturally, placing nulls first by default, or last when nullsFirst is
 * false.
 */
package app.text

class NullableStringComparator(private val nullsFirst: Boolean = true): Comparator<String?> {
    override fun compare(a: String?, b: String?): Int {
        return when {
            // Two nulls compare equal here.
            a === b -> 0
            a == null -> if (nullsFirst) -1 else 1
            b == null -> if (nullsFirst) 1 else -1
            else -> a.compareTo(b)
        }
    }
}
