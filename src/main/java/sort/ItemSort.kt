/*
 * Pairs a sort option with whether it is the one currently in use.
 */
package sort

data class ItemSort(val sort: PeopleSort, val isActive: Boolean)
