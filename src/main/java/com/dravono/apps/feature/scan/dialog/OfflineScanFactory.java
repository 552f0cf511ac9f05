package com.dravono.apps.feature.scan.dialog;

import android.content.Context;

import androidx.work.u_2;

import com.dravono.apps.core.data.ScanRepository;

import javax.inject.Provider;

/**
 * Builds OfflineScanViewModel from a Context, a ScanRepository and a u_2.
 */
public final class OfflineScanFactory implements Provider<OfflineScanViewModel> {
    private final Provider<Context> contextProvider;
    private final Provider<ScanRepository> dataProvider;
    private final Provider<u_2> workerProvider;

    public OfflineScanFactory(Provider<Context> contextProvider,
                              Provider<ScanRepository> dataProvider,
                              Provider<u_2> workerProvider) {
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
        this.workerProvider = workerProvider;
    }

    @Override
    public OfflineScanViewModel get() {
        // The three providers are read left to right on every call, and each call returns a new
        // view model.
        return newInstance(contextProvider.get(), dataProvider.get(), workerProvider.get());
    }

    public static OfflineScanFactory create(Provider<Context> contextProvider,
                                            Provider<ScanRepository> dataProvider,
                                            Provider<u_2> workerProvider) {
        return new OfflineScanFactory(contextProvider, dataProvider, workerProvider);
    }

    /**
     * The argument order here must match the OfflineScanViewModel constructor: context,
     * repository, u_2.
     */
    public static OfflineScanViewModel newInstance(Context context, ScanRepository scanRepository, u_2 worker) {
        return new OfflineScanViewModel(context, scanRepository, worker);
    }
}
