package com.dravono.apps.feature.bravano.details

import com.dravono.apps.feature.bravano.details.model.InfoSection
import java.io.Serializable

/**
 * One page of the exhibitor carousel: the exhibitor, its event and, when the caller already has
 * them, the list data shown before the details load.
 */
data class ExhibitorListItem(
    val exhibitorId: String,
    val eventId: String,
    val infoSection: InfoSection?
) : Serializable
