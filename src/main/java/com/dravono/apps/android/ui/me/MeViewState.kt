/*
 * Holds what the profile screen renders: the user, login and loading flags, which role buttons to
 * show, an error message and the backend's language.
 */
package com.dravono.apps.android.ui.me

import com.dravono.apps.android.ui.me.language.AppLanguage
import com.dravono.apps.core.ui.base.ViewState

data class MeViewState(
    val user: UserModel?,
    val isLoggedIn: Boolean = true,
    val displayOrganizerButton: Boolean = false,
    val displayExhibitorButton: Boolean = false,
    override val errorMessage: String? = null,
    val backendLanguage: AppLanguage? = null,
    val onlineStatusShowing: Boolean = true,
    val isLoading: Boolean = false
) : ViewState
