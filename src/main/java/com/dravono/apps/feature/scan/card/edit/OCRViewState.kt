/*
 * Immutable state for the OCR screen: the recognised contact, loading and creation flags, and the
 * error code with its message.
 */
package com.dravono.apps.feature.scan.card.edit

import com.dravono.apps.core.ui.base.ViewState
import app.contact.view.OcrContact

data class OCRViewState(
    val person : OcrContact? = null,
    val isLoading: Boolean,
    val contactCreated : Boolean = false,
    val errorCode : OcrErrorCode = OcrErrorCode.DEFAULT,
    override val errorMessage: String? = null
) : ViewState
