/*
 * Payload typed plannings_view_search, carrying event id, view id and the query.
 */
package com.dravono.apps.tracking.event

class PlanningViewSearch(
    val eventId: String,
    val viewId: String,
    val query: String
) : TrackingEvent("plannings_view_search")
