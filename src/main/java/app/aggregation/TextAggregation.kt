package app.aggregation

/**
 * A text value of a session list's aggregation (a track, a room...).
 */
data class TextAggregation(
    override val id: String,
    val text: String
) : AggregationValue()
