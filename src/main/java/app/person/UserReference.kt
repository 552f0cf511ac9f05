package app.person

/** A person who is a user of the platform, known by the user's id. */
interface UserReference {
    val userId: String
}
