/*
 * Carries the place id that the map centres on, or an error message.
 */
package com.dravono.apps.android.ui.pellatro

import com.dravono.apps.core.ui.base.ViewState

class PellatroViewState(
    val placeId: String? = null,
    override val errorMessage: String?,
) : ViewState
