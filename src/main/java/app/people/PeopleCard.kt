package app.people

/**
 * Contains a group of members to display in a card.
 */
data class PeopleCard(
    val title: Int?,
    val members: List<PeopleListItem>,
    val totalCount: Int,
    val identifier: String? = null
) {

    /**
     * Evaluated once at construction. For example, totalCount 12 with 5 members gives true.
     */
    val isHasMoreMembers = totalCount > members.size
}
