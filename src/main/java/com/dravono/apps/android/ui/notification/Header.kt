/*
 * A section header item with an id, title text, an optional action label and a mutable selection
 * flag.
 */
package com.dravono.apps.android.ui.notification

import sections.SectionHeader

data class Header(
    override val id: String,
    override val text: String,
    val actionButton: String?
) : NotificationItem(), SectionHeader {
    override var isSelected: Boolean = false
}
