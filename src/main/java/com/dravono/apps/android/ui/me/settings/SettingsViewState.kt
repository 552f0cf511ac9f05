/*
 * Immutable settings screen state. Its defaults show the switch on and the user logged in until
 * data arrives.
 */
package com.dravono.apps.android.ui.me.settings

import com.dravono.apps.android.ui.me.language.AppLanguage
import com.dravono.apps.core.ui.base.ViewState

data class SettingsViewState(
    override val errorMessage: String? = null,
    val backendLanguage: AppLanguage? = null,
    val onlineStatusShowing: Boolean = true,
    val isLoggedIn: Boolean = true
) : ViewState
