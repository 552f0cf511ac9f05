package com.dravono.apps.feature.scan.offline.details

import com.dravono.apps.core.ui.base.carousel.BaseCarouselFragment
import com.dravono.apps.core.ui.base.carousel.FragmentFactory

class ScansCarouselFragment : BaseCarouselFragment() {


    /**
     * Read lazily on first use. requireArguments throws if no arguments were set.
     */
    val args by lazy { ScansCarouselFragmentArgs.fromBundle(requireArguments()) }

    private val initialPosition by lazy { args.startPosition }

    private val fragmentFactory by lazy { args.factory }

    override fun getFragmentFactory(): FragmentFactory {
        return fragmentFactory
    }

    private var multiSelect = false

    override fun shouldShowToolbar(): Boolean {
        return multiSelect
    }
    override fun getStartPosition(): Int {
        return initialPosition
    }

    override fun onPageTransitionEnd() {
        super.onPageTransitionEnd()
        // Ending a page transition also closes the hosting activity.
        lifecycleActivity?.finish()
    }

}
