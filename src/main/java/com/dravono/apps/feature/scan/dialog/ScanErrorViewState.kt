/*
 * Carries the redirect URL that ScanErrorFragment keeps for its help buttons.
 */
package com.dravono.apps.feature.scan.dialog

import com.dravono.apps.core.ui.base.ViewState

class ScanErrorViewState(
    val redirectUrl: String? = null,
    override val errorMessage: String? = null,
) : ViewState
