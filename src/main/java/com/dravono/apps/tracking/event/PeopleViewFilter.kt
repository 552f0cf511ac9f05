/*
 * Payload typed people_view_filter, carrying event id, view id and field value id.
 */
package com.dravono.apps.tracking.event

class PeopleViewFilter(
    val eventId: String,
    val viewId: String,
    val fieldValueId: String
) : TrackingEvent("people_view_filter")
