/*
 * Serves carousel pages from a FragmentFactory, which owns the page list: the count, stable ids,
 * membership and page creation all come from it.
 */
package com.dravono.apps.core.ui.base.carousel

import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentCarouselAdapter(
    private val fragmentFactory: FragmentFactory,
    fragmentManger: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManger, lifecycle) {

    /**
     * Lets the adapter tell which saved fragments still match a live item id.
     */
    override fun containsItem(itemId: Long): Boolean {
        return fragmentFactory.contains(itemId)
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentFactory.createFragment(position)
    }

    override fun getItemCount(): Int {
        return fragmentFactory.getCount()
    }

    override fun getItemId(position: Int): Long {
        return fragmentFactory.getItemId(position)
    }

    /**
     * Returns the fragment already created for [position], if any.
     * The adapter's fragment list is not exposed, so it is read through reflection.
     */
    fun getExistingFragment(position: Int): CarouselFragment<*, *>? {
        // The map sits in FragmentStateAdapter, so the superclass is searched, and the map is
        // keyed by item id.
        val currentFragmentList = FragmentCarouselAdapter::class.java.superclass?.getDeclaredField("mFragments")
            ?.apply {
                this.isAccessible = true
            }
            ?.let { it.get(this) as LongSparseArray<*> }
        // Null when the page was never created or is not a CarouselFragment.
        return currentFragmentList?.get(getItemId(position)) as? CarouselFragment<*, *>
    }

    /**
     * The factory updates first so the notified adapter reads the new count and ids.
     */
    fun removeItem(position: Int) {
        fragmentFactory.remove(position)
        notifyItemRemoved(position)
    }
}
