/*
 * Payload typed advertisement_show, carrying event id, information id, clickedOn and duration, all
 * as strings.
 */
package com.dravono.apps.tracking.event

class AdvertisementShowEvent(
    val eventId: String,
    val informationId: String,
    val clickedOn: String,
    val duration: String
) : TrackingEvent("advertisement_show")
