package app.model

/** A user as the legacy auth REST API sends it. */
data class User(val id: String, val firstName: String?, val lastName: String?, val email: String?)
