package app.model

/** A session's tokens as the legacy auth REST API sends them. */
data class Token(val accessToken: String, val refreshToken: String?)
