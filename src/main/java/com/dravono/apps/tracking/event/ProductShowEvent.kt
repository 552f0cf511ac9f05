/*
 * Payload typed product_show, carrying the event id and the product id.
 */
package com.dravono.apps.tracking.event

class ProductShowEvent(
    val eventId: String,
    val productId: String
) : TrackingEvent("product_show")
