/*
 * Payload typed exhibitor_advertisement_open, carrying event id, exhibitor id and information id.
 */
package com.dravono.apps.tracking.event

class ExhibitorAdvertisementOpenEvent(
    val eventId: String,
    val exhibitorId: String,
    val informationId: String
) : TrackingEvent("exhibitor_advertisement_open")
