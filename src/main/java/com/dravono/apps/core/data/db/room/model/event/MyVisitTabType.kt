package com.dravono.apps.core.data.db.room.model.event

/**
 * The tabs of the "my visit" screen, in the order an event lists them.
 */
enum class MyVisitTabType {
    SCHEDULE,
    BRAVANO,
    PEOPLE,
    MEETINGS,
    PRODUCTS,
    MY_VIDEOS;

    companion object
}
