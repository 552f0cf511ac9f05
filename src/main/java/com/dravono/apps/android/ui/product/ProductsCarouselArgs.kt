/*
 * Carries the carousel's two arguments through a Bundle. toBundle writes them under "itemCount"
 * and "fragmentFactory", and fromBundle reads the same keys back, rejecting a bundle that lacks
 * either one. Builder only forwards its two values to the constructor.
 */
package com.dravono.apps.android.ui.product

import android.os.Bundle
import com.dravono.apps.core.ui.base.carousel.FragmentFactory

/**
 * Arguments of the product carousel: the page to open first (itemCount) and the factory of its
 * pages.
 */
data class ProductsCarouselArgs(
    val itemCount: Int,
    val fragmentFactory: FragmentFactory
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("itemCount", itemCount)
        result.putSerializable("fragmentFactory", fragmentFactory)
        return result
    }

    class Builder(private val itemCount: Int, private val fragmentFactory: FragmentFactory) {
        fun build(): ProductsCarouselArgs = ProductsCarouselArgs(itemCount, fragmentFactory)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductsCarouselArgs {
            // The class loader is set before getSerializable so that the factory's class can be
            // resolved when the bundle is read.
            bundle.classLoader = ProductsCarouselArgs::class.java.classLoader
            // getInt gives 0 for an absent key, so the key's presence is checked first; without
            // this check a missing start page would quietly open at 0.
            if (!bundle.containsKey("itemCount")) {
                throw IllegalArgumentException("Required argument \"itemCount\" is missing and does not have an android:defaultValue")
            }
            val itemCount = bundle.getInt("itemCount")
            val fragmentFactory = bundle.getSerializable("fragmentFactory") as FragmentFactory?
                ?: throw IllegalArgumentException("Argument \"fragmentFactory\" is marked as non-null but was passed a null value.")
            return ProductsCarouselArgs(itemCount, fragmentFactory)
        }
    }
}
