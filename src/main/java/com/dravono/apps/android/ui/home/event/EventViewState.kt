/*
 * Immutable state for the event screen: title, content sections, list or grid display mode, theme
 * coloring, loading and error, advertisement, mask, scan and attendance flags. Defaults give list
 * mode, not loading, no error, and attending.
 */
package com.dravono.apps.android.ui.home.event

import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.feature.people.mask.Mask
import eventcontent.Advertisement
import eventcontent.ContentItem
import theme.Coloring

data class EventViewState(
    val eventName: String?,
    val sections: List<ContentItem>,
    val displayMode: DisplayMode = DisplayMode.LIST,
    val coloring: Coloring? = null,
    val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    val advertisement: Advertisement? = null,
    val mask: Mask? = null,
    val isScanEnabled: Boolean = false,
    val isAttending: Boolean = true
) : ViewState
