/*
 * Payload typed document_open, carrying the event id and the document id.
 */
package com.dravono.apps.tracking.event

class DocumentOpenEvent(
    val eventId: String,
    val documentId: String
) : TrackingEvent("document_open")
