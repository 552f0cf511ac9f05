package com.dravono.apps.feature.scan.qrcode;

import android.content.Context;

import com.dravono.apps.core.data.UserRepository;

import inject.ApolloClientProvider;

import state.AppStateManager;

/**
 * A factory for {@link QrCodeScanViewModel}
 */
public final class QrCodeScannerFactory implements ApolloClientProvider<QrCodeScanViewModel> {
    private final ApolloClientProvider<Context> contextProvider;
    private final ApolloClientProvider<UserRepository> repositoryProvider;
    /**
     * The constructor, get(), create() and newInstance() all keep the order context, repository,
     * AppStateManager.
     */
    private final ApolloClientProvider<AppStateManager> scannerProvider;

    public QrCodeScannerFactory(ApolloClientProvider<Context> contextProvider,
                                ApolloClientProvider<UserRepository> repositoryProvider,
                                ApolloClientProvider<AppStateManager> scannerProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.scannerProvider = scannerProvider;
    }

    @Override
    public QrCodeScanViewModel get() {
        // Each call draws all three dependencies and builds a new QrCodeScanViewModel. The
        // UserRepository is passed through the parameter named authRepository.
        return newInstance(contextProvider.get(), repositoryProvider.get(), scannerProvider.get());
    }

    public static QrCodeScannerFactory create(ApolloClientProvider<Context> contextProvider,
                                              ApolloClientProvider<UserRepository> repositoryProvider,
                                              ApolloClientProvider<AppStateManager> scannerProvider) {
        return new QrCodeScannerFactory(contextProvider, repositoryProvider, scannerProvider);
    }

    /**
     * Static path for callers that already hold the dependencies and need no providers.
     */
    public static QrCodeScanViewModel newInstance(Context context, UserRepository authRepository,
                                                  AppStateManager scannerHandler) {
        return new QrCodeScanViewModel(context, authRepository, scannerHandler);
    }
}
