package com.dravono.apps.core.ui.model

/** Sizes of list headers, in sp. */
enum class TextSize(val sp: Float) {
    SMALL(12f),
    REGULAR(14f),
    LARGE(18f)
}
