package decoration

import headerlist.HeaderListAdapter
import stickyheaders.StickyHeaderDecoration

/**
 * Keeps the header of the contacts' section at the top of the list (a letter, company or month)
 * pinned over it while the section scrolls.
 */
class ContactsItemDecoration(private val adapter: HeaderListAdapter<*, *>) : StickyHeaderDecoration(adapter) {

    override fun isHeader(position: Int) = adapter.isHeader(position)
}
