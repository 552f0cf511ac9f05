/*
 * Pairs an id with a DateTime as an AggregationValue whose equality, hash and string form all
 * depend on both fields.
 */
package app.aggregation

import time.DateTime

class AggregationDateValue(
    override val id: String,
    val date: DateTime
) : AggregationValue() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AggregationDateValue) return false

        if (id != other.id) return false
        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the id and date hashes, so values that are equal under equals always hash
        // alike.
        return 31 * id.hashCode() + date.hashCode()
    }

    override fun toString(): String {
        return "AggregationDateValue(id=$id, date=$date)"
    }

}
