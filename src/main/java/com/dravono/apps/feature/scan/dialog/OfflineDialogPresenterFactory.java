/*
 * Builds ScanErrorViewModel objects from a Context and an AuthRepository, each pulled from its own
 * provider only when get is called. create is a static equivalent of the public constructor, and
 * newInstance lets callers supply both values directly.
 */
package com.dravono.apps.feature.scan.dialog;

import android.content.Context;

import com.dravono.apps.core.data.AuthRepository;

import javax.inject.Provider;

public final class OfflineDialogPresenterFactory implements Provider<ScanErrorViewModel> {
    private final Provider<Context> contextProvider;
    private final Provider<AuthRepository> repositoryProvider;

    public OfflineDialogPresenterFactory(Provider<Context> contextProvider,
                                         Provider<AuthRepository> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ScanErrorViewModel get() {
        // Java evaluates these arguments left to right, so the Context provider is always asked
        // before the AuthRepository provider.
        return newInstance(contextProvider.get(), repositoryProvider.get());
    }

    public static OfflineDialogPresenterFactory create(Provider<Context> contextProvider,
                                                       Provider<AuthRepository> repositoryProvider) {
        return new OfflineDialogPresenterFactory(contextProvider, repositoryProvider);
    }

    public static ScanErrorViewModel newInstance(Context context, AuthRepository authRepository) {
        return new ScanErrorViewModel(context, authRepository);
    }
}
