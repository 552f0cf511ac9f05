/*
 * View state holding the detail sections, with hint, refresh and error fields that default to
 * false, false and null.
 */
package com.dravono.apps.feature.sessions.details

import com.dravono.apps.core.ui.base.ViewState

data class ProgramViewState(
        val sections: List<SessionDetailItem>,
        val hintCardVisible : Boolean = false,
        val isRefreshing : Boolean = false,
        override val errorMessage: String? = null
): ViewState
