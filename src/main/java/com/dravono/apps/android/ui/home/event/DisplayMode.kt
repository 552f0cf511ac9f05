package com.dravono.apps.android.ui.home.event

/** How the event's views are laid out: one under the other, or as tiles in two columns. */
enum class DisplayMode {
    LIST,
    GRID
}
