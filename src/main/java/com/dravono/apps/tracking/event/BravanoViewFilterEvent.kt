/*
 * Payload typed exhibitors_view_filter, carrying event id, view id and field value id.
 */
package com.dravono.apps.tracking.event

class BravanoViewFilterEvent(
    val eventId: String,
    val viewId: String,
    val fieldValueId: String
) : TrackingEvent("exhibitors_view_filter")
