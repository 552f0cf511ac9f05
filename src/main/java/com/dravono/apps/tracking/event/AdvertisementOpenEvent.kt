/*
 * Payload typed advertisement_open, carrying event id, information id and clickedOn text.
 */
package com.dravono.apps.tracking.event

class AdvertisementOpenEvent(
    val eventId: String,
    val informationId: String,
    val clickedOn: String
) : TrackingEvent("advertisement_open")
