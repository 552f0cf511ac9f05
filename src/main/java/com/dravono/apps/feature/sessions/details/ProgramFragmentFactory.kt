/*
 * Creates one ProgramPageFragment per program for a carousel, flagging the page at startIndex.
 * Item ids are hashLong of the program id, and out-of-range positions get -1. Serializable lets
 * the factory travel in a navigation bundle, and @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.dravono.apps.feature.sessions.details

import androidx.annotation.Keep
import com.dravono.apps.core.ui.base.carousel.CarouselFragment
import com.dravono.apps.core.ui.base.carousel.FragmentFactory
import java.io.Serializable
import app.util.hashLong

@Keep
class ProgramFragmentFactory(
    private val programs: List<SimpleProgramInfo>,
    private val startIndex: Int
) : FragmentFactory, Serializable {

    override fun getItemId(position: Int): Long {
        return if (position in 0..programs.size - 1) {
            programs[position].id.hashLong()
        } else {
            -1L
        }
    }

    override fun contains(itemId: Long): Boolean {
        return programs.any { it.id.hashLong() == itemId }
    }

    override fun remove(position: Int) {
        TODO("not implemented")
    }

    override fun getCount(): Int = programs.size

    override fun createFragment(position: Int): CarouselFragment<*, *> {
        val program = programs[position]
        return ProgramPageFragment.newInstance(program, startIndex == position)
    }
}
