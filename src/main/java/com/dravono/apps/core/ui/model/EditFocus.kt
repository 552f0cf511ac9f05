package com.dravono.apps.core.ui.model

/** Which field of a connection's notes editor takes the focus when it opens. */
enum class EditFocus {
    NO_FOCUS,
    TEXT,
    TAGS
}
