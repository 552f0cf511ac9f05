package com.dravono.apps.core.data.model.event

/**
 * An exhibitor's bookmark changed, as ProgramsRepository announces it to open screens.
 */
data class ExhibitorBookmarked(val exhibitorId: String, val isBookmarked: Boolean)
