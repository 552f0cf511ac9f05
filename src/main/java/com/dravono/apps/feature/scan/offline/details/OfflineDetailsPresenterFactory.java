package com.dravono.apps.feature.scan.offline.details;

import com.dravono.apps.core.data.ScanRepository;

import inject.ApolloClientProvider;

/**
 * Builds OfflineScanViewModel from a ScanRepository alone. With no import, the name resolves to
 * this package's class, not to the one in the dialog package.
 */
public final class OfflineDetailsPresenterFactory implements ApolloClientProvider<OfflineScanViewModel> {
    private final ApolloClientProvider<ScanRepository> repositoryProvider;

    public OfflineDetailsPresenterFactory(ApolloClientProvider<ScanRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public OfflineScanViewModel get() {
        return newInstance(repositoryProvider.get());
    }

    public static OfflineDetailsPresenterFactory create(ApolloClientProvider<ScanRepository> repositoryProvider) {
        return new OfflineDetailsPresenterFactory(repositoryProvider);
    }

    public static OfflineScanViewModel newInstance(ScanRepository scanRepository) {
        return new OfflineScanViewModel(scanRepository);
    }
}
