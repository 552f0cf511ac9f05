/*
 * Immutable state of the company editor: one phase from the enum plus an optional error message,
 * defaulting to IDLE and none.
 */
package com.dravono.apps.feature.people.company

import com.dravono.apps.core.ui.base.ViewState

data class EditCompanyViewState(
    val state: EditCompanyState = EditCompanyState.IDLE,
    override val errorMessage: String? = null

) : ViewState {

    enum class EditCompanyState {
        IDLE,
        UPDATED,
        UPDATING,
        UPDATE_ERROR,
        UI_BLOCKED,
        NAVIGATE_BACK
    }

}
