/*
 * Gives a carousel its page factory and start position, both read lazily from the navigation
 * arguments. The factory arrives serialized in the bundle built by ProgramCarouselActivity's list
 * builders.
 */
package com.dravono.apps.feature.sessions.details

import com.dravono.apps.core.ui.base.carousel.CarouselFragment2
import com.dravono.apps.core.ui.base.carousel.FragmentFactory

class ProgramCarouselFragment : CarouselFragment2() {

    val argsLazy: ProgramCarouselFragmentArgs by lazy {
        ProgramCarouselFragmentArgs.fromBundle(requireArguments())
    }

    private val startPositionLazy: Int by lazy {
        argsLazy.startPosition
    }

    private val factoryLazy: ProgramFragmentFactory by lazy {
        argsLazy.factory
    }

    override val fragmentFactory: FragmentFactory
        get() = factoryLazy

    override val startPosition: Int
        get() = startPositionLazy
}
