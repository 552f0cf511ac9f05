/*
 * Payload typed user_show, carrying the event id and the shown user's id.
 */
package com.dravono.apps.tracking.event

class UserShowEvent(
    val eventId: String,
    val userId: String
) : TrackingEvent("user_show")
