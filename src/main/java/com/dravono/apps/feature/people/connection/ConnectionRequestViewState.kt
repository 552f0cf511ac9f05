/*
 * An immutable snapshot of a connection request's progress. Its defaults describe an idle request
 * with no error.
 */
package com.dravono.apps.feature.people.connection

import com.dravono.apps.core.ui.base.ViewState

data class ConnectionRequestViewState(
    val requested: Boolean = false,
    val isLoading: Boolean = false,
    override val errorMessage: String? = null
) : ViewState
