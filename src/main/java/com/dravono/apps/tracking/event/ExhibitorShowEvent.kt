/*
 * Payload typed exhibitor_show, carrying the event id and the exhibitor id.
 */
package com.dravono.apps.tracking.event

class ExhibitorShowEvent(
    val eventId: String,
    val exhibitorId: String
) : TrackingEvent("exhibitor_show")
