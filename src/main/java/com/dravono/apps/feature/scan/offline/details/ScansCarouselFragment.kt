/*
 * Shows a paging carousel whose pages come from the factory in its navigation arguments, starting
 * at the passed index, and closes the host activity once a page transition ends.
 */
package com.dravono.apps.feature.scan.offline.details

import com.dravono.apps.core.ui.base.carousel.CarouselFragment2
import com.dravono.apps.core.ui.base.carousel.FragmentFactory

class ScansCarouselFragment : CarouselFragment2() {


    val args by lazy { ScansCarouselFragmentArgs.fromBundle(requireArguments()) }

    private val initialPosition by lazy { args.startPosition }

    /**
     * Lazy, so every fragmentFactory read returns the same instance and removals made on it
     * persist.
     */
    private val factoryLazy by lazy { args.factory }

    override val fragmentFactory: FragmentFactory
        get() = factoryLazy

    private var multiSelect = false

    override fun shouldShowToolbar(): Boolean {
        return multiSelect
    }
    override val startPosition: Int
        get() = initialPosition

    override fun onPageTransitionEnd() {
        super.onPageTransitionEnd()
        activity?.finish()
    }

}
