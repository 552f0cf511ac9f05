/*
 * Builds the list state for the offline scan screen by watching stored offline scans and, on each
 * emission, loading scanned users and merging both into one list with section headers.
 * subscribeOfflineScans starts the chain: onScans stores the scans and calls
 * subscribeScannedUsers, and onScannedUsers turns that result into items and posts them.
 * syncOfflineScans uploads through the user repository and, on success, restarts the chain. The
 * isSyncing flag blocks a second sync, and any resubscription, while one is running. Each error
 * path logs the error, maps it to a message and posts it.
 */
package com.dravono.apps.android.ui.scan.offline

import android.content.Context
import android.database.SQLException
import com.dravono.apps.core.data.db.room.model.OfflineScan
import model.HostMeetingSlot as UserConnection
import app.text.getColorCompat
import app.text.toPersonProfile
import app.util.CrashReporter
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.data.ScanRepository
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.list.ListState
import logging.Logger
import rx.RxSubscriptions

internal class OfflineScansPresenter(
        private val context: Context,
        private val utilsRepository: ScanRepository,
        private val userRepository: UserRepository
): BaseEventViewModel<ListState<OfflineItem>>() {
    /**
     * Set when a sync starts. It is cleared by onSyncCompleted or by the doFinally step, and is
     * read by syncOfflineScans and subscribeOfflineScans.
     */
    private var isSyncing = false
    private var enabled = false
    /**
     * Latest scans from the repository. They are kept so onScannedUsers and onScannedUsersError
     * can rebuild items, and syncOfflineScans checks them to skip an empty sync.
     */
    private var scans: List<OfflineScanWrapper> = emptyList()
    private var items: MutableList<OfflineItem> = mutableListOf()
    private val synchronizedHeader = context.getString(R.string.offline_scan_header_synchronized)
    private val errorHeader = context.getString(R.string.offline_scan_header_synchronization_errors)
    private val secondaryColor = context.getColorCompat(R.color.theme_secondary)
    private val blueColor = context.getColorCompat(R.color.blue_dravono)

    init {
        postState(ListState())
    }

    private fun onScans(scannedUsers: List<OfflineScanWrapper>) {
        scans = scannedUsers
        subscribeScannedUsers()
    }

    private fun onScannedUsers(scannedUsers: List<ScannedUserWrapper>) {
        items = mutableListOf()
        items.addAll(scannedUsers)
        items.addAll(scans)

        // Headers appear only when both groups are non-empty. Example: 2 users and 3 scans give
        // [U, U, S, S, S]. Inserting the header at 0 gives [H, U, U, S, S, S], and the error
        // header then goes at index 2 + 1 = 3, giving [H, U, U, H, S, S, S].
        if (items.size > scannedUsers.size && scannedUsers.isNotEmpty()) {
            // section headers: synchronized users first, unsynchronized scans after them
            items.add(0, HeaderItem(synchronizedHeader, secondaryColor))
            items.add(scannedUsers.size + 1, HeaderItem(errorHeader, blueColor))
        }
        postState(state.copy(items = items, isRefreshing = false))
    }

    private fun onScannedUsersError(error: Throwable) {
        items = mutableListOf()
        // When users fail to load, only the scans are listed, with no headers, and refreshing
        // stays on if a sync is running.
        items.addAll(scans)

        Logger.d(error, "Error accessing scanned users")
        val message = exceptionHandler.getMessage(error)
        postState(state.copy(items = items, isRefreshing = isSyncing, error = message))
    }

    private fun onSyncCompleted() {
        // Cleared here instead of waiting for doFinally, because subscribeOfflineScans below
        // returns early while isSyncing is true.
        isSyncing = false
        postState(state.copy(items = items, isRefreshing = false))
        subscribeOfflineScans()
    }

    private fun onSyncError(error: Throwable) {
        Logger.d(error, "Error during offline scans synchronization")
        // SQL failures are also sent to the crash reporter. Other errors are only logged.
        if (error is SQLException) {
            CrashReporter.logMessage("Error syncing offline scans: \n${error.message}")
        }

        val message = exceptionHandler.getMessage(error)
        postState(state.copy(items = items, isRefreshing = false, error = message))
    }

    override fun isStateEnabled(): Boolean {
        return enabled
    }

    fun syncOfflineScans() {
        if (isSyncing) return

        // With nothing to upload, this only stops the refresh indicator. scans stays empty until
        // subscribeOfflineScans has emitted at least once.
        if (scans.isEmpty()) {
            postState(state.copy(isRefreshing = false))
            return
        }

        isSyncing = true
        postState(state.copy(isRefreshing = true))

        val singleCompletable = userRepository
                .syncOfflineScans()
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
                .doFinally { isSyncing = false }
        track(RxSubscriptions.subscribeCompletable(singleCompletable,
                onComplete = { onSyncCompleted() },
                onError = { error -> onSyncError(error) }
        ))
    }

    fun subscribeOfflineScans() {
        // Because of this guard, the clearDisposables call below never disposes a sync that is
        // still running.
        if (isSyncing) return

        // Drops the previous scan and user subscriptions, so repeated calls keep only one observer
        // chain.
        clearDisposables()
        val observable = utilsRepository.observeOfflineScans()
                .subscribeOn(schedulerProvider.ioScheduler)
                .map(::toScanItems)
                .observeOn(schedulerProvider.mainScheduler)
        track(RxSubscriptions.subscribeFlowable(observable,
                onNext = { onScans(it) },
                onError = { error -> onError(error) }
        ))
    }

    fun deleteAllScannedUsers() {
        val singleCompletable = utilsRepository
                .deleteAllScannedUsers()
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
        // This subscription is not passed to track, so clearDisposables does not cancel it. Only
        // an error handler is given, so completion posts no state here.
        RxSubscriptions.subscribeCompletable(singleCompletable,
                onError = { error -> onDeleteError(error)}
        )
    }

    private fun onDeleteError(error: Throwable) {
        Logger.d(error, "Error deleting scans")
        val message = exceptionHandler.getMessage(error)
        postState(state.copy(isRefreshing = false, error = message))
    }

    private fun subscribeScannedUsers() {
        val single = utilsRepository
                .getScannedUsers()
                .subscribeOn(schedulerProvider.ioScheduler)
                .map(::toScannedUsers)
                .observeOn(schedulerProvider.mainScheduler)
        track(RxSubscriptions.subscribeSingle(single,
                onSuccess = { users -> onScannedUsers(users) },
                onError = { error -> onScannedUsersError(error) }
        ))
    }

    private fun onError(error: Throwable) {
        Logger.d(error, "Error accessing offline scans")
        val message = exceptionHandler.getMessage(error)
        postState(state.copy(items = items, isRefreshing = false, error = message))
    }

    companion object {
        /**
         * Connections for which toPersonProfile gives null are dropped, so the output can be
         * shorter than the input.
         */
        private fun toScannedUsers(users: List<UserConnection>): List<ScannedUserWrapper> = users
                .mapNotNull(UserConnection::toPersonProfile)
                .map(::ScannedUserWrapper)

        private fun toScanItems(scans: List<OfflineScan>): List<OfflineScanWrapper> = scans
                .map(::OfflineScanWrapper)
    }
}
