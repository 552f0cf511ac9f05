package com.dravono.apps.feature.bravano

import androidx.annotation.Keep
import app.util.hashLong
import com.dravono.apps.core.ui.base.carousel.FragmentFactory
import com.dravono.apps.feature.bravano.details.ExhibitorFragment
import com.dravono.apps.feature.bravano.details.ExhibitorListItem

/**
 * Makes the exhibitor detail pages of a carousel. The page at displayHintAt is created with the
 * bookmark hint requested.
 */
@Keep
data class ExhibitorFragmentFactory(
    private val exhibitorProvider: List<ExhibitorListItem>,
    private val displayHintAt: Int = 0
) : FragmentFactory {

    companion object {
        /** Pages for exhibitors known only by id; their details load on each page. */
        fun fromExhibitorIds(eventId: String, exhibitorIds: List<String>) =
            ExhibitorFragmentFactory(exhibitorIds.map { ExhibitorListItem(it, eventId, null) })
    }

    private val items = exhibitorProvider.toMutableList()

    override fun getCount(): Int = items.size

    override fun getItemId(position: Int): Long = when (position) {
        in items.indices -> items[position].exhibitorId.hashLong()
        else -> -1
    }

    override fun contains(itemId: Long): Boolean = items.any { it.exhibitorId.hashLong() == itemId }

    override fun createFragment(position: Int): ExhibitorFragment = items[position].let {
        ExhibitorFragment.newInstance(it.exhibitorId, it.eventId, it.infoSection?.name, it.infoSection, position == displayHintAt)
    }

    override fun remove(position: Int) {
        items.removeAt(position)
    }
}
