/*
 * Payload typed products_view_filter, carrying event id, view id and field value id.
 */
package com.dravono.apps.tracking.event

class ProductsViewFilterEvent(
    val eventId: String,
    val viewId: String,
    val fieldValueId: String
) : TrackingEvent("products_view_filter")
