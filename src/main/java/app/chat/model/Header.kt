/*
 * List item showing a plain text heading, also usable wherever a TextItem is expected.
 */
package app.chat.model

import app.list.TextItem

data class Header(
    override val text: String,
) : ListItem(), TextItem
