package com.dravono.apps.core.data.db.room.model.event

enum class EventType {
    PHYSICAL,
    VIRTUAL,
    HYBRID;

    companion object {
        /**
         * An unknown value counts as a physical event.
         */
        fun fromValue(value: String?): EventType = values().firstOrNull { it.name == value } ?: PHYSICAL
    }
}
