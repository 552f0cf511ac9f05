/*
 * Takes its fragment factory and starting page from navigation arguments and hands both to the
 * base carousel.
 */
package com.dravono.apps.android.ui.product

import com.dravono.apps.core.ui.base.carousel.CarouselFragment2
import com.dravono.apps.core.ui.base.carousel.FragmentFactory

class ProductsCarouselFragment : CarouselFragment2() {

    override val fragmentFactory: FragmentFactory by lazy { args.fragmentFactory }
    override val startPosition: Int by lazy { args.itemCount }

    /**
     * This is parsed lazily because arguments are attached after construction. requireArguments
     * throws if none were set.
     */
    val args: ProductsCarouselArgs by lazy {
        ProductsCarouselArgs.fromBundle(requireArguments())
    }
}
