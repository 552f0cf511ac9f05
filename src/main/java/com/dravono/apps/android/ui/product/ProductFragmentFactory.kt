/*
 * Supplies the carousel with one ProductFragment per product. It also gives each page a stable id
 * made by hashing its product id.
 */
package com.dravono.apps.android.ui.product

import androidx.annotation.Keep
import app.util.hashLong
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.base.carousel.FragmentFactory

@Keep
data class ProductFragmentFactory(
    private val products: List<Product>,
    private val eventId: String?,
    private val displayHintAt: Int = 0
) : FragmentFactory {
    override fun getCount(): Int = products.size

    override fun contains(id: Long): Boolean = products.any { id == it.id.hashLong() }

    override fun remove(index: Int): Unit = TODO("Operation not supported!")

    /**
     * Only the fragment at displayHintAt gets true as its third argument.
     */
    override fun createFragment(index: Int): ProductFragment = products[index].let { product ->
        ProductFragment.newInstance(product, eventId, index == displayHintAt)
    }

    /**
     * An out-of-range index returns -1 rather than throwing.
     */
    override fun getItemId(index: Int): Long = when (index) {
        in products.indices -> products[index].id.hashLong()
        else -> -1
    }
}
