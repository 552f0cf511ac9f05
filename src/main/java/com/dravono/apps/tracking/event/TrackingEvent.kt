package com.dravono.apps.tracking.event

/**
 * One tracked user action. EventTracker writes it as one JSON payload with snake-case field names;
 * [type] names the action for the tracking server.
 */
abstract class TrackingEvent(val type: String)
