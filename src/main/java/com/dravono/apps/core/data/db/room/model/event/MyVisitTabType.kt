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

    companion object {
        /** The tab the server names; null for a tab this app does not know. */
        fun fromCore(tab: String?): MyVisitTabType? = values().firstOrNull { it.name == tab }
    }
}
