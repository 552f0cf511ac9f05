/*
 * A sticky list header that uses its raw title as its diff id and shows the trimmed title.
 */
package app.program

import app.ui.list.ListItem

data class Header(
        private val title: String
) : ProgramItem(), ListItem {

    override fun diffId() = title
    override fun getTitleText(): String? = title.trim()
    override fun isSticky(): Boolean = true
    override fun getSpanSize(): Int? = super<ListItem>.getSpanSize()

}
