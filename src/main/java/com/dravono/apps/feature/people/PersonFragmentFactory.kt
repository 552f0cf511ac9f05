package com.dravono.apps.feature.people

import androidx.annotation.Keep
import app.contact.view.Person
import com.dravono.apps.core.ui.base.carousel.FragmentFactory
import com.dravono.apps.feature.people.person.PersonFragment
import app.util.hashLong

/** Makes the profile pages of the people carousel, one a person, in the given order. */
@Keep
data class PersonFragmentFactory(
    private val people: ArrayList<Person>,
    private val eventId: String?
) : FragmentFactory {

    override fun getCount(): Int = people.size

    override fun getItemId(position: Int): Long = when (position) {
        in people.indices -> people[position].id.hashLong()
        else -> -1
    }

    override fun contains(itemId: Long): Boolean = people.any { itemId == it.id.hashLong() }

    override fun createFragment(position: Int): PersonFragment =
        PersonFragment.newInstance(people[position], eventId)

    /** A deleted connection leaves the carousel. */
    override fun remove(position: Int) {
        people.removeAt(position)
    }
}
