/*
 * Lists the three kinds of event group and maps each one to a display title taken from string
 * resources.
 */
package com.dravono.apps.android.ui.home.general.model

import android.content.Context
import androidx.annotation.Keep
import com.dravono.apps.android.mining.R

@Keep
enum class EventGroupType {
    UPCOMING,
    PAST,
    SUGGESTED;

    /**
     * Get title for this type of group.
     */
    fun getTitle(context: Context, isOwn: Boolean): String = when {
        this == UPCOMING -> context.getString(R.string.event_upcoming_title)
        this == PAST -> context.getString(R.string.past_event_title)
        // Branches are tried in order, so SUGGESTED with isOwn true falls through to the generic
        // events title.
        this == SUGGESTED && !isOwn -> context.getString(R.string.common_suggested_events)
        else -> context.getString(R.string.common_events)
    }
}
