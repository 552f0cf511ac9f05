package app.model

/** The OAuth sign-in a legacy user came through: the provider and its user id. */
data class OauthInfo(val provider: String, val providerUserId: String?)
