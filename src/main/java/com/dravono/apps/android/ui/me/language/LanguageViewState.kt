package com.dravono.apps.android.ui.me.language

import com.dravono.apps.core.ui.base.ViewState

/**
 * shouldApplyLanguage is set once a chosen language is saved, so the screen restarts the app in it.
 */
data class LanguageViewState(
    val isLoading: Boolean = false,
    val items: List<ViewItem> = emptyList(),
    val shouldApplyLanguage: Boolean = false,
    override val errorMessage: String? = null
) : ViewState
