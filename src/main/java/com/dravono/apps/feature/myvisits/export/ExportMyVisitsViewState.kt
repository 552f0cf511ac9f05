/*
 * Immutable snapshot of the export screen. Fields left unset fall back to their defaults on each
 * update.
 */
package com.dravono.apps.feature.myvisits.export

import com.dravono.apps.core.ui.base.ViewState

data class ExportMyVisitsViewState(
    val isLoading: Boolean = false,
    val calendarUrl: String? = null,
    val myVisitsPdfUrl: String? = null,
    override val errorMessage: String? = null
) : ViewState
