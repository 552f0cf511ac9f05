/*
 * Serializable summary of a program entry: its id, title, bookmark flag, start and end times, and
 * format.
 */
package com.dravono.apps.feature.sessions.details

import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import java.io.Serializable
import time.DateTime

data class SimpleProgramInfo(
    val id: String,
    val title: String,
    val isBookmarked: Boolean,
    val startsAt: DateTime,
    val endsAt: DateTime,
    val format: ProgramFormat
) : Serializable {

    /**
     * Declared empty; it gives a receiver for companion extension functions.
     */
    companion object
}
