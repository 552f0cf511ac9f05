/*
 * Saves a scanned code through ScanRepository on the IO scheduler and reports the outcome as
 * OfflineScanDialogViewState. On success the state holds the saved scan; on failure or null input
 * it holds only an error message. Each save call also enqueues a one-time ScanWorker run, which
 * WorkManager holds until a network connection is available. The default error title is read from
 * the context once, at construction.
 */
package com.dravono.apps.feature.scan.dialog

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dravono.apps.core.data.ScanRepository
import com.dravono.apps.core.data.worker.ScanWorker
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.feature.scan.R
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

class OfflineScanDialogViewModel(
    context: Context,
    private val utilityRepository: ScanRepository,
    private val workManager: WorkManager,
) : BaseEventViewModel<OfflineScanDialogViewState>() {

    private val appContext = context
    private val defaultErrorTitle = context.getString(R.string.error_default_title)

    /**
     * The CONNECTED constraint makes WorkManager defer the worker until the device has a network;
     * the request has no unique name, so every call adds another request.
     */
    private fun enqueueScanWork() {
        val workRequest = OneTimeWorkRequest.Builder(ScanWorker::class.java)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        workManager.enqueue(workRequest)
    }

    /**
     * Schedules a [ScanWorker] run and saves the scanned content.
     */
    fun saveScan(newScan: String?) {
        // The worker is queued before the null check, so it is scheduled even when this save is
        // rejected.
        enqueueScanWork()
        if (newScan == null) {
            // The fragment always passes a non-null String, so this branch covers callers of the
            // nullable parameter.
            Logger.warning("Wrong state: actionContent not set!!")
            postState(
                OfflineScanDialogViewState(
                    errorMessage = defaultErrorTitle
                )
            )
            return
        }

        clearDisposables()
        track(
            utilityRepository.saveQrCode(newScan)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(
                    onError = ::onError,
                    onSuccess = {
                        postState(OfflineScanDialogViewState(scan = it))
                    },
                )
        )
    }

    private fun onError(throwable: Throwable) {
        Logger.error(throwable, "Error occurred")
        // The text from exceptionHandler becomes the whole state; scan stays null, so the fragment
        // does not navigate away.
        val error = exceptionHandler.getErrorMessage(throwable)
        postState(OfflineScanDialogViewState(errorMessage = error))
    }
}
