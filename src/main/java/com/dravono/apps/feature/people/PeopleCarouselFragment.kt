package com.dravono.apps.feature.people

import com.dravono.apps.core.ui.base.carousel.CarouselFragment2
import com.dravono.apps.core.ui.base.carousel.FragmentFactory

/** The start of the people carousel graph: one profile page a person. */
class PeopleCarouselFragment : CarouselFragment2() {

    val args: PeopleCarouselFragmentArgs by lazy {
        PeopleCarouselFragmentArgs.fromBundle(requireArguments())
    }

    override val fragmentFactory: FragmentFactory by lazy { args.fragmentFactory }
    override val startPosition: Int by lazy { args.startPosition }
}
