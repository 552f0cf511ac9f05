package com.dravono.apps.feature.scan.qrcode

import android.content.Context
import appstate.AppStateManager
import com.dravono.apps.android.coreapi.fragment.ScanCodeResult
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.feature.scan.R
import com.dravono.apps.feature.scan.base.ScanResult
import com.dravono.apps.feature.scan.dialog.ScanError
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

/**
 * Sends a scanned code to the server and tells the screen where it leads: a person's badge (the
 * person becomes a contact), the user's own badge, or a code the platform refuses. Without a
 * network the code goes to the offline-scan dialog, which keeps it on the device.
 */
internal class QrCodeScanViewModel(
    context: Context,
    private val userRepository: UserRepository,
    private val appStateManager: AppStateManager
) : BaseEventViewModel<QrCodeViewState>() {

    private val ownBadgeMessage = context.getString(R.string.qrcode_own_badge)

    /**
     * The camera reads a code on every frame while it is in view: a code equal to the last one
     * read is not sent again.
     */
    private var lastCode: String? = null

    init {
        postState(QrCodeViewState())
    }

    fun scanCode(content: String, eventId: String?) {
        if (content == lastCode || state.isLoading || state.result != null) return
        lastCode = content

        if (!appStateManager.isOnline()) {
            postState(QrCodeViewState(result = ScanResult.Offline(content)))
            return
        }

        postState(QrCodeViewState(isLoading = true))
        track(
            userRepository.scanCode(content, eventId)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(
                    onError = ::onError,
                    onSuccess = { onScanned(content, it) }
                )
        )
    }

    /** The screen has opened what the last result leads to; scanning goes on. */
    fun onResultShown() {
        postState(QrCodeViewState())
    }

    private fun onScanned(content: String, result: ScanCodeResult) {
        val userId = result.asCore_ScanCodeUser?.user?.fragments?.publicUser?.id
            ?: result.asCore_ScanCodeEventPerson?.person?.fragments?.basicEventPersonInfo?.userId
        val failure = result.asCore_ScanCodeFailure
        when {
            result.asCore_ScanCodeMe != null -> postState(QrCodeViewState(successMessage = ownBadgeMessage))
            userId != null -> postState(QrCodeViewState(result = ScanResult.Contact(userId)))
            else -> {
                // A code the app doesn't know the reason of is shown as an unknown code.
                val error = ScanError.values().firstOrNull { it.name == failure?.errorCode } ?: ScanError.UNKNOWN_CODE
                postState(QrCodeViewState(result = ScanResult.Failure(error, failure?.errorRedirectUrl, content)))
            }
        }
    }

    private fun onError(throwable: Throwable) {
        Logger.error(throwable, "Error sending a scanned code")
        // The same code may be tried again.
        lastCode = null
        postState(QrCodeViewState(errorMessage = exceptionHandler.getErrorMessage(throwable)), throwable)
    }
}
