/*
 * Creates LinkedBravanoViewModel instances whose single dependency is read from the provider at
 * each get call, so every view model receives whatever that provider returns at that moment.
 */
package com.dravono.apps.feature.sessions.details;

import app.exhibitor.ToggleExhibitorBookmark;

import javax.inject.Provider;

/**
 * Supplies LinkedBravanoViewModel from the ToggleExhibitorBookmark held in repositoryProvider.
 */
public final class BravanoPresenterFactory implements Provider<LinkedBravanoViewModel> {
    /**
     * Yields the ToggleExhibitorBookmark handed to each new view model.
     */
    private final Provider<ToggleExhibitorBookmark> repositoryProvider;

    public BravanoPresenterFactory(Provider<ToggleExhibitorBookmark> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public LinkedBravanoViewModel get() {
        return newInstance(repositoryProvider.get());
    }

    public static BravanoPresenterFactory create(Provider<ToggleExhibitorBookmark> repositoryProvider) {
        return new BravanoPresenterFactory(repositoryProvider);
    }

    /**
     * The parameter named repository carries the ToggleExhibitorBookmark.
     */
    public static LinkedBravanoViewModel newInstance(ToggleExhibitorBookmark repository) {
        return new LinkedBravanoViewModel(repository);
    }

}
