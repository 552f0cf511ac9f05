/*
 * Section title item whose text doubles as its list id.
 */
package app.people

import app.ui.adapter.AdapterItem

data class Header(
    val text: String
) : PeopleListItem, AdapterItem {

    override val id get() = text
}
