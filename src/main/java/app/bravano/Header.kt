/*
 * A list header whose text is both its display text and its key, so two headers with the same text
 * share a key.
 */
package app.bravano

import app.ui.list.HeaderSpec

data class Header(private val text: String) : ListItem(), HeaderSpec {
    private val key : String = text

    override fun getText(): String = text

    override fun key(): String = key
}
