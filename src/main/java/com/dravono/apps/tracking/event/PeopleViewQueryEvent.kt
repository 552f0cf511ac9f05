/*
 * Payload typed people_view_query, carrying event id, view id and the query text.
 */
package com.dravono.apps.tracking.event

class PeopleViewQueryEvent(
    val eventId: String,
    val viewId: String,
    val query: String
) : TrackingEvent("people_view_query")
