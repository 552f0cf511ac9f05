/*
 * Immutable snapshot of the playlist screen: the selected session, the list, and loading, empty
 * and error flags.
 */
package com.dravono.apps.feature.sessions.playlist

import app.program.Program
import com.dravono.apps.core.ui.base.ViewState

data class ProgramPlaylistViewState(
    val session: Program?,
    val playlist: List<Program>,
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    override val errorMessage: String? = null,
) : ViewState
