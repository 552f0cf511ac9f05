/*
 * Payload typed sponsor_open, carrying the event id and the sponsor id.
 */
package com.dravono.apps.tracking.event

class SponsorOpenEvent(
    val eventId: String,
    val sponsorId: String
) : TrackingEvent("sponsor_open")
