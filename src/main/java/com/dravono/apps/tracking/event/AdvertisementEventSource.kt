package com.dravono.apps.tracking.event

/**
 * Where an advertisement was opened or closed from; [text] is the value written in the payload.
 */
enum class AdvertisementEventSource(val text: String) {
    LEARN_MORE("learn_more"),
    IMAGE("image"),
    SKIP("skip"),
    EXPIRED("expired")
}
