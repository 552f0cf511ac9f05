/*
 * Payload typed plannings_view_filter, carrying event id, view id and field value id.
 */
package com.dravono.apps.tracking.event

class PlanningsViewFilterEvent(
    val eventId: String,
    val viewId: String,
    val fieldValueId: String
) : TrackingEvent("plannings_view_filter")
