/*
 * Immutable snapshot of the join screen; by default nothing is loading and there is no message,
 * error or event.
 */
package com.dravono.apps.android.ui.home.join

import com.dravono.apps.core.ui.base.ViewState

data class JoinViewState(
    val isMagicLinkLoading: Boolean = false,
    val isJoinCodeLoading: Boolean = false,
    val message: String? = null,
    override val errorMessage: String? = null,
    val eventId: String? = null,
) : ViewState
