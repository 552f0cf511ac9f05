package com.dravono.apps.feature.bravano.details.model

import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.feature.myvisits.meet.Slot
import detailitems.ExhibitorSectionItem
import java.io.Serializable

/**
 * The header of an exhibitor's page. List screens know only the first five fields; the details
 * query fills in the rest.
 */
data class InfoSection(
    val name: String?,
    val logo: String?,
    val category: String?,
    val location: String?,
    val isBookmarked: Boolean,
    val pellaTroVenueId: String? = null,
    val bannerImageUrl: String? = null,
    val meetingSlots: List<Slot> = emptyList(),
    val isChatAvailable: Boolean = false,
    val videoStream: VideoStream? = null
) : Serializable, ExhibitorSectionItem
