/*
 * Holds the rating screen's status, an error message for FAILURE, and the submitted rating and
 * feedback for SUCCESS.
 */
package com.dravono.apps.feature.sessions.rate

import com.dravono.apps.core.ui.base.ViewState

data class SessionRateViewState(
    val rating: Float? = null,
    val feedback: String? = null,
    override val errorMessage: String? = null,
    val state: Status
) : ViewState {

    enum class Status {
        LOADING, SUCCESS, FAILURE
    }
}
