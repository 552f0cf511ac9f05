/*
 * Holds whether the welcome screen shows the guest button, plus an optional error.
 */
package com.dravono.apps.feature.login.welcome

import com.dravono.apps.core.ui.base.ViewState

data class WelcomeViewState(
    val isGuestModeEnabled: Boolean,
    override val errorMessage: String? = null
) : ViewState
