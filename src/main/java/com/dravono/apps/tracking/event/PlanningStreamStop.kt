/*
 * Payload typed planning_stream_stop, carrying event id, planning id and elapsedTime as text.
 */
package com.dravono.apps.tracking.event

class PlanningStreamStop(
    val eventId: String,
    val planningId: String,
    val elapsedTime: String
) : TrackingEvent("planning_stream_stop")
