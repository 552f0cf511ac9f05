/*
 * Payload typed event_show, carrying nothing but the event's id.
 */
package com.dravono.apps.tracking.event

class EventShowEvent(
    val eventId: String
) : TrackingEvent("event_show")
