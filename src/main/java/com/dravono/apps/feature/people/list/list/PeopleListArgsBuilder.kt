package com.dravono.apps.feature.people.list.list

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * The people list's arguments: the event view that lists the people, its event, and the title and
 * colour of the list. The filter sheet reads them back under the names of the list fragment's
 * parameters (fetchType is the view, slug the event, filterPanelSlug the event's name).
 */
class PeopleListArgsBuilder(
    val viewId: String,
    val eventId: String,
    val eventName: String,
    val title: String,
    val color: Int
) {
    val fetchType: String get() = viewId
    val slug: String get() = eventId
    val filterPanelSlug: String get() = eventName
    val toolbarTitle: String get() = title
    val highlightColor: Int get() = color

    fun build(): Bundle = bundleOf(
        KEY_VIEW_ID to viewId,
        KEY_EVENT_ID to eventId,
        KEY_EVENT_NAME to eventName,
        KEY_TITLE to title,
        KEY_COLOR to color
    )

    companion object {
        private const val KEY_VIEW_ID = "viewId"
        private const val KEY_EVENT_ID = "eventId"
        private const val KEY_EVENT_NAME = "eventName"
        private const val KEY_TITLE = "title"
        private const val KEY_COLOR = "color"

        fun fromBundle(bundle: Bundle): PeopleListArgsBuilder = PeopleListArgsBuilder(
            bundle.getString(KEY_VIEW_ID).orEmpty(),
            bundle.getString(KEY_EVENT_ID).orEmpty(),
            bundle.getString(KEY_EVENT_NAME).orEmpty(),
            bundle.getString(KEY_TITLE).orEmpty(),
            bundle.getInt(KEY_COLOR)
        )
    }
}
