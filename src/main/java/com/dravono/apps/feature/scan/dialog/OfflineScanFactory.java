/*
 * Resolves the three dependencies of OfflineScanDialogViewModel late: the providers are kept until
 * get is called, and each call asks all three again before building a fresh view model. The static
 * create and newInstance mirror the constructor and get for callers that prefer static access.
 */
package com.dravono.apps.feature.scan.dialog;

import android.content.Context;

import androidx.work.WorkManager;

import com.dravono.apps.core.data.ScanRepository;

import javax.inject.Provider;

/**
 * Builds OfflineScanDialogViewModel from a Context, a ScanRepository and a WorkManager.
 */
public final class OfflineScanFactory implements Provider<OfflineScanDialogViewModel> {
    /**
     * Each field holds a provider rather than a value, so nothing is resolved when the factory
     * itself is constructed.
     */
    private final Provider<Context> contextProvider;
    private final Provider<ScanRepository> dataProvider;
    private final Provider<WorkManager> workerProvider;

    public OfflineScanFactory(Provider<Context> contextProvider,
                              Provider<ScanRepository> dataProvider,
                              Provider<WorkManager> workerProvider) {
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
        this.workerProvider = workerProvider;
    }

    @Override
    public OfflineScanDialogViewModel get() {
        // Arguments are evaluated left to right, so the providers are queried in the order
        // Context, ScanRepository, WorkManager on each call.
        return newInstance(contextProvider.get(), dataProvider.get(), workerProvider.get());
    }

    public static OfflineScanFactory create(Provider<Context> contextProvider,
                                            Provider<ScanRepository> dataProvider,
                                            Provider<WorkManager> workerProvider) {
        return new OfflineScanFactory(contextProvider, dataProvider, workerProvider);
    }

    /**
     * The argument order here must match the OfflineScanDialogViewModel constructor: context,
     * repository, WorkManager.
     */
    public static OfflineScanDialogViewModel newInstance(Context context, ScanRepository scanRepository, WorkManager worker) {
        return new OfflineScanDialogViewModel(context, scanRepository, worker);
    }
}
