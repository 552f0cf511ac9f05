/*
 * Singleton ascending comparator; reversed() returns the descending singleton, not a wrapper.
 */
package ordering

internal object NaturalOrder : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return ReverseNaturalOrder
    }
}
