/*
 * Holds the QR code screen's loading flag, optional scan result, success message and error
 * message.
 */
package com.dravono.apps.feature.scan.qrcode

import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.feature.scan.base.ScanResult

internal data class QrCodeViewState(
    val isLoading: Boolean = false,
    val result: ScanResult? = null,
    val successMessage: String? = null,
    override val errorMessage: String? = null
) : ViewState
