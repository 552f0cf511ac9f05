package app.aggregation

/**
 * One value of a session list's aggregation (a day, a track...): the id the server filters by.
 */
abstract class AggregationValue {
    abstract val id: String
}
