package app.details

import detailitems.ExhibitorSectionItem

/**
 * What an exhibitor's page shows: its sections, and the name that titles the page.
 */
data class ExhibitorContent(
    val exhibitorId: String,
    val eventId: String?,
    val sectionName: String?,
    val items: List<ExhibitorSectionItem>
) {
    val title: String?
        get() = sectionName
}
