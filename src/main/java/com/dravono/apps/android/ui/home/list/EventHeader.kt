/*
 * Header row in the event list; its text doubles as its stable id.
 */
package com.dravono.apps.android.ui.home.list

import app.ui.list.HeaderSpec as HeaderItem

data class EventHeader(private val text: String)
    : EventListItem(), HeaderItem {
    override val id: String = text

    override fun getText(): String = text
}
