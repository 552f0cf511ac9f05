/*
 * Supplies carousel pages for a list of offline scans by mapping positions to scan ids and
 * fragments. It is Serializable so it can be carried in intent extras, and remove swaps in a new
 * list rather than changing the old one in place.
 */
package com.dravono.apps.feature.scan.offline.details

import androidx.annotation.Keep
import com.dravono.apps.core.ui.base.carousel.FragmentFactory
import java.io.Serializable
import com.dravono.apps.core.data.db.room.model.OfflineScan

@Keep
class ScansFragmentFactory(private var scans: List<OfflineScan>) : FragmentFactory, Serializable {

    override fun contains(itemId: Long): Boolean {
        for (scan in scans) {
            if (itemId == scan.id) return true
        }
        return false
    }

    override fun getCount(): Int {
        return scans.size
    }

    override fun getItemId(position: Int): Long {
        // Positions out of range, including any position on an empty list, give -1 instead of
        // throwing; with three scans, position 3 gives -1.
        return if (position in 0..(scans.size - 1)) scans[position].id else -1L
    }

    override fun createFragment(position: Int): OfflineScanFragment {
        return OfflineScanFragment.newInstance(scans[position])
    }

    override fun remove(position: Int) {
        val newScans = mutableListOf<OfflineScan>()
        for ((index, scan) in scans.withIndex()) {
            if (index != position) {
                newScans.add(scan)
            }
        }
        scans = newScans
    }
}
