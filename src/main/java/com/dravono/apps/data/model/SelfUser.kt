package com.dravono.apps.data.model

import androidx.annotation.Keep

/**
 * The signed-in user as the app keeps it between launches. emails lists the primary address
 * first.
 */
@Keep
data class SelfUser(
    val userId: String,
    val firstName: String,
    val lastName: String,
    val emails: List<String>,
    val hasPassword: Boolean,
    val position: String?,
    val company: String?,
    val image: String?,
    val brisaniaUrl: String?,
    val hidePresenceStatus: Boolean
) {
    val name: String
        get() = "$firstName $lastName".trim()

    val primaryEmail: String?
        get() = emails.firstOrNull()
}
