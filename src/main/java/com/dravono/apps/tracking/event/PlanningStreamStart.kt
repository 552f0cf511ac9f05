/*
 * Payload typed planning_stream_start, carrying the event id and the planning id.
 */
package com.dravono.apps.tracking.event

class PlanningStreamStart(
    val eventId: String,
    val planningId: String
) : TrackingEvent("planning_stream_start")
