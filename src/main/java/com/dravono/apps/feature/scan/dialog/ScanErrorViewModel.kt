package com.dravono.apps.feature.scan.dialog

import android.content.Context
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.feature.scan.R

/**
 * Gives the scan error page the help page its buttons open: the support page, for a signed-in
 * user; a guest has no account to get help with, so the buttons do nothing.
 */
class ScanErrorViewModel(
    context: Context,
    private val accessRepository: AuthRepository
) : BaseEventViewModel<ScanErrorViewState>() {

    private val supportUrl = context.getString(R.string.url_support)

    init {
        postState(ScanErrorViewState(redirectUrl = supportUrl.takeUnless { accessRepository.isInGuestMode() }))
    }
}
