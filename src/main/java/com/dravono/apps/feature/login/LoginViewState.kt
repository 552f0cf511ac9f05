/*
 * Login screen state covering loading, a finished login or an error message.
 */
package com.dravono.apps.feature.login

import com.dravono.apps.core.ui.base.ViewState

data class LoginViewState(
    val isLoading: Boolean = false,
    val didLogIn: Boolean = false,
    override val errorMessage: String? = null
) : ViewState
