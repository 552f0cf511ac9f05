/*
 * Wraps a people card as a detail item whose id is the card's identifier, or the inherited id when
 * that identifier is null.
 */
package com.dravono.apps.feature.sessions.details

import app.people.PeopleCard

data class PeopleSectionWrapper(
    val wrapped: PeopleCard
) : SessionDetailItem() {
    private val personId = this.wrapped.identifier ?: super.id
    override val id
        get() = this.personId
}
