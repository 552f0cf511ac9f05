package com.dravono.apps.android.ui.me.language

import header.Header

data class HeaderItem(
    override val text: String,
    val info: String?
): ViewItem(), Header {
    /**
     * Prints as "Header(...)", not "HeaderItem(...)".
     */
    override fun toString(): String {
        return "Header(text=$text, info=$info)"
    }
}
