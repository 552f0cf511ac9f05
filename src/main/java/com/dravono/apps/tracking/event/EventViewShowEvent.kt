/*
 * Payload typed event_view_show, carrying the event id and the view id.
 */
package com.dravono.apps.tracking.event

class EventViewShowEvent(
    val eventId: String,
    val viewId: String
) : TrackingEvent("event_view_show")
