package com.dravono.apps.feature.people.edit

import java.io.Serializable

/** The event whose profile fields are edited: the user's person in that event, and its name. */
data class EventContext(
    val eventPersonId: String,
    val name: String?
) : Serializable
