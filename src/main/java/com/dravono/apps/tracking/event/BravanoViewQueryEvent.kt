/*
 * Payload typed exhibitors_view_query, carrying event id, view id and the query text.
 */
package com.dravono.apps.tracking.event

class BravanoViewQueryEvent(
    val eventId: String,
    val viewId: String,
    val query: String
) : TrackingEvent("exhibitors_view_query")
