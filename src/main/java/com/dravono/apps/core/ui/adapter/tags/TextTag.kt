package com.dravono.apps.core.ui.adapter.tags

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Must stay Serializable, so any added field needs a serializable type.
 */
@Keep
data class TextTag(
    val value: String,
    val tint: Int? = null,
    val followAppColoring: Boolean = false,
    /**
     * A tag the user entered or picked in an editor, which a tap removes.
     */
    val isEditable: Boolean = false
) : Serializable
