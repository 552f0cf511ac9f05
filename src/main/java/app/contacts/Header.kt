/*
 * Section header value holding display text plus a shorter text variant.
 */
package app.contacts

import section.SectionHeader

data class Header(override val text: String, val shortText: String) : HeaderItem,
    SectionHeader
