/*
 * Creates OcrViewModel instances from a UserRepository that get fetches from the held provider on
 * each call, so whether view models share one repository depends on the provider passed in.
 */
package com.dravono.apps.feature.scan.card.edit;

import com.dravono.apps.core.data.UserRepository;

import javax.inject.Provider;

/**
 * A factory for {@link OcrViewModel}
 */
public final class OCRPresenterFactory implements Provider<OcrViewModel> {
    private final Provider<UserRepository> repositoryProvider;

    public OCRPresenterFactory(Provider<UserRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public OcrViewModel get() {
        return newInstance(repositoryProvider.get());
    }

    public static OCRPresenterFactory create(Provider<UserRepository> repositoryProvider) {
        return new OCRPresenterFactory(repositoryProvider);
    }

    /**
     * get routes through this call, so a change to the OcrViewModel constructor only needs editing
     * here.
     */
    public static OcrViewModel newInstance(UserRepository userRepository) {
        return new OcrViewModel(userRepository);
    }
}
