package app.people

/** The horizontal strips above the people list. */
enum class PeopleType {
    RECOMMENDED,
    ONLINE
}
