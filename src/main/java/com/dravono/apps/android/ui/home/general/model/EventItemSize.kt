package com.dravono.apps.android.ui.home.general.model

/**
 * How big an event shows on the home screen; also the view type of its row.
 */
enum class EventItemSize {
    BIG,
    SMALL,
    CARD
}
