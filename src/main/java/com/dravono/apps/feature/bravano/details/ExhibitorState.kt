package com.dravono.apps.feature.bravano.details

import app.details.ExhibitorContent
import com.dravono.apps.core.ui.base.ViewState

/**
 * The exhibitor page's state: its content, whether a load runs, and the error to show once.
 */
data class ExhibitorState(
    val content: ExhibitorContent,
    val isLoading: Boolean = false,
    val error: String? = null
) : ViewState {
    override val errorMessage: String?
        get() = error

    val data: ExhibitorContent
        get() = content

    val isRefreshing: Boolean
        get() = isLoading
}
