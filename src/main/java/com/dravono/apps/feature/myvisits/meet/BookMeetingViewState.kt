/*
 * Immutable booking screen state: a loading flag, a success flag and an optional error message.
 */
package com.dravono.apps.feature.myvisits.meet

import com.dravono.apps.core.ui.base.ViewState

data class BookMeetingViewState(
    val isLoading: Boolean,
    val isSuccess: Boolean = false,
    override val errorMessage: String? = null,
) : ViewState
