/*
 * Persists changes to one offline scan through the repository, off the main thread. Both
 * operations subscribe on the io scheduler and only watch for failure. onError logs each failure
 * and posts it as a view state carrying a user-facing message.
 */
package com.dravono.apps.feature.scan.offline.details

import com.dravono.apps.core.data.ScanRepository
import com.dravono.apps.core.data.db.room.model.OfflineScan
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.SimpleViewState
import com.dravono.apps.core.ui.base.ViewState
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

class OfflineScanViewModel(
    private val utilityRepository: ScanRepository
) : BaseEventViewModel<ViewState>() {

    /**
     * Nothing is returned or awaited, and success is silent.
     */
    fun deleteScan(scan: OfflineScan) {
        utilityRepository.delete(scan)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onError = ::onError)
    }

    private fun onError(throwable: Throwable) {
        Logger.e(throwable, "Error saving offline scan!")
        postState(SimpleViewState(exceptionHandler.getErrorMessage(throwable)))
    }

    /**
     * ignoreElement drops the upsert's result so that only completion or failure matters.
     */
    fun saveScan(scan: OfflineScan) {
        utilityRepository.upsert(scan)
            .subscribeOn(schedulerProvider.ioScheduler)
            .ignoreElement()
            .subscribeBy(onError = ::onError)
    }
}
