/*
 * Builds QrCodeScanViewModel from a Context, a UserRepository and an AppStateManager, asking each
 * provider anew on every get call. The static create and newInstance give the same results without
 * the caller keeping a factory instance.
 */
package com.dravono.apps.feature.scan.qrcode;

import android.content.Context;

import com.dravono.apps.core.data.UserRepository;

import javax.inject.Provider;

import appstate.AppStateManager;

/**
 * A factory for {@link QrCodeScanViewModel}
 */
public final class QrCodeScannerFactory implements Provider<QrCodeScanViewModel> {
    private final Provider<Context> contextProvider;
    private final Provider<UserRepository> repositoryProvider;
    /**
     * Provider of the AppStateManager that is passed third to the view model constructor.
     */
    private final Provider<AppStateManager> scannerProvider;

    public QrCodeScannerFactory(Provider<Context> contextProvider,
                                Provider<UserRepository> repositoryProvider,
                                Provider<AppStateManager> scannerProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.scannerProvider = scannerProvider;
    }

    @Override
    public QrCodeScanViewModel get() {
        return newInstance(contextProvider.get(), repositoryProvider.get(), scannerProvider.get());
    }

    public static QrCodeScannerFactory create(Provider<Context> contextProvider,
                                              Provider<UserRepository> repositoryProvider,
                                              Provider<AppStateManager> scannerProvider) {
        return new QrCodeScannerFactory(contextProvider, repositoryProvider, scannerProvider);
    }

    /**
     * The UserRepository arrives in the parameter authRepository and the AppStateManager in
     * scannerHandler; they are passed on in the order context, user repository, state manager.
     */
    public static QrCodeScanViewModel newInstance(Context context, UserRepository authRepository,
                                                  AppStateManager scannerHandler) {
        return new QrCodeScanViewModel(context, authRepository, scannerHandler);
    }
}
