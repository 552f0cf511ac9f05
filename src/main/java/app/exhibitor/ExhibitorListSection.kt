/*
 * Groups an optional title, the shown items and their full count.
 */
package app.exhibitor

import app.bravano.ListItem

data class ExhibitorListSection(
    val title: String?,
    val items: List<ListItem>,
    val totalCount: Int
)
