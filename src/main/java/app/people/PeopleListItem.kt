package app.people

/** A row of the people lists: a person, a header, a horizontal strip or the loading row. */
interface PeopleListItem {
    val id: String
}
