/*
 * Produces OfflineScanViewModel instances, fetching the ScanRepository from its provider anew on
 * every get call and passing it as the only constructor argument.
 */
package com.dravono.apps.feature.scan.offline.details;

import com.dravono.apps.core.data.ScanRepository;

import javax.inject.Provider;

public final class OfflineDetailsPresenterFactory implements Provider<OfflineScanViewModel> {
    private final Provider<ScanRepository> repositoryProvider;

    public OfflineDetailsPresenterFactory(Provider<ScanRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public OfflineScanViewModel get() {
        return newInstance(repositoryProvider.get());
    }

    public static OfflineDetailsPresenterFactory create(Provider<ScanRepository> repositoryProvider) {
        return new OfflineDetailsPresenterFactory(repositoryProvider);
    }

    /**
     * Builds the view model directly, without a provider, for callers that already hold a
     * ScanRepository.
     */
    public static OfflineScanViewModel newInstance(ScanRepository scanRepository) {
        return new OfflineScanViewModel(scanRepository);
    }
}
