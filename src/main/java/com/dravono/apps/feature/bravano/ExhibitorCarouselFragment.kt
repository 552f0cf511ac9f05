package com.dravono.apps.feature.bravano

import com.dravono.apps.core.ui.base.carousel.CarouselFragment2
import com.dravono.apps.core.ui.base.carousel.FragmentFactory

/**
 * Pager of exhibitor detail pages, opened at the position its arguments name.
 */
class ExhibitorCarouselFragment : CarouselFragment2() {

    val args: ExhibitorDetailsArgs by lazy {
        ExhibitorDetailsArgs.fromBundle(requireArguments())
    }

    override val fragmentFactory: FragmentFactory by lazy { args.factory }
    override val startPosition: Int by lazy { args.position }
}
