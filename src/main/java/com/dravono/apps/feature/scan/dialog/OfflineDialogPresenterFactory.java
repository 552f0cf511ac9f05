package com.dravono.apps.feature.scan.dialog;

import android.content.Context;

import com.dravono.apps.core.data.AuthRepository;

import inject.ApolloClientProvider;

/**
 * Supplies ScanErrorViewModel instances built from a Context and an AuthRepository.
 */
public final class OfflineDialogPresenterFactory implements ApolloClientProvider<ScanErrorViewModel> {
    private final ApolloClientProvider<Context> contextProvider;
    private final ApolloClientProvider<AuthRepository> repositoryProvider;

    public OfflineDialogPresenterFactory(ApolloClientProvider<Context> contextProvider,
                                         ApolloClientProvider<AuthRepository> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ScanErrorViewModel get() {
        // Both dependencies are fetched again on each call, and each call returns a distinct view
        // model.
        return newInstance(contextProvider.get(), repositoryProvider.get());
    }

    public static OfflineDialogPresenterFactory create(ApolloClientProvider<Context> contextProvider,
                                                       ApolloClientProvider<AuthRepository> repositoryProvider) {
        return new OfflineDialogPresenterFactory(contextProvider, repositoryProvider);
    }

    public static ScanErrorViewModel newInstance(Context context, AuthRepository authRepository) {
        return new ScanErrorViewModel(context, authRepository);
    }
}
