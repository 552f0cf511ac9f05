package com.dravono.apps.core.ui.base

/**
 * What a screen renders. Every state can carry an error message to show.
 */
interface ViewState {
    val errorMessage: String?
}
