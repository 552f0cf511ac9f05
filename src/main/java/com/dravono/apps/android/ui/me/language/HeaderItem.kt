/*
 * Models a list header row with its text and an optional info note that HeaderViewHolder shows.
 */
package com.dravono.apps.android.ui.me.language

import app.ui.list.HeaderSpec as Header

data class HeaderItem(
    @get:JvmName("headerText") val text: String,
    val info: String?
): ViewItem(), Header {
    override fun getText(): String = text

    override fun toString(): String {
        return "Header(text=$text, info=$info)"
    }
}
