package app.people

import app.contact.view.Person

data class PeopleHorizontalList(
    val people: List<Person>,
    val secondaryActionText: String?,
    val peopleType: PeopleType,
    val totalCount: Int
) : PeopleListItem {

    /**
     * Combines the class name with the people type, so each kind of strip has its own id.
     */
    override val id: String
        get() = PeopleHorizontalList::class.java.canonicalName!! + "_" + peopleType
}
