package contact

/**
 * The user's private notes on one of their connections: rating, note and tags.
 */
data class ContactInfo(
    val connectionId: String,
    val rating: Double?,
    val note: String?,
    val tags: List<String>?
)
