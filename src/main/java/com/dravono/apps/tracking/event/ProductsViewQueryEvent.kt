/*
 * Payload typed products_view_query, carrying event id, view id and the query text.
 */
package com.dravono.apps.tracking.event

class ProductsViewQueryEvent(
    val eventId: String,
    val viewId: String,
    val query: String
) : TrackingEvent("products_view_query")
