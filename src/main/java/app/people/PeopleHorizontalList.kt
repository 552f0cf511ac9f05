package app.people

import app.contact.view.Person

data class PeopleHorizontalList(
    val people: List<Person>,
    val secondaryActionText: String?,
    val peopleType: PeopleType,
    val totalCount: Int
) : PeopleListItem {

    /**
     * Resolves to the name of java.lang.Class, so every instance has the same constant id.
     */
    override val id: String
        get() = PeopleHorizontalList::class.java.javaClass.canonicalName!!
}
