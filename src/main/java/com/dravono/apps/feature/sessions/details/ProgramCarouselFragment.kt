package com.dravono.apps.feature.sessions.details

import com.dravono.apps.core.ui.base.carousel.CarouselFragment2
import com.dravono.apps.core.ui.base.carousel.FragmentFactory

class ProgramCarouselFragment : CarouselFragment2() {

    /**
     * The arguments are parsed once, lazily. The start position and the factory are both read from
     * them.
     */
    val argsLazy: ProgramCarouselFragmentArgs by lazy {
        ProgramCarouselFragmentArgs.read(requireArguments())
    }

    private val startPositionLazy: Int by lazy {
        argsLazy.startPosition
    }

    private val factoryLazy: ProgramFragmentFactory by lazy {
        argsLazy.factory
    }

    override fun getFragmentFactory(): FragmentFactory {
        return factoryLazy
    }

    override fun getStartPosition(): Int {
        return startPositionLazy
    }
}
