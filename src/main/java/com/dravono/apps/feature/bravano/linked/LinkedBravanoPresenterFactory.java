/*
 * Builds LinkedBravanoPresenter instances from a Context provider and a ToggleExhibitorBookmark
 * provider. get() resolves both at call time and passes them through providePresenter to the
 * constructor, producing a new presenter on every call.
 */
package com.dravono.apps.feature.bravano.linked;

import android.content.Context;

import app.exhibitor.ToggleExhibitorBookmark;

import javax.inject.Provider;

public final class LinkedBravanoPresenterFactory implements Provider {
    private final Provider<Context> contextProvider;
    private final Provider<ToggleExhibitorBookmark> apiProvider;

    public LinkedBravanoPresenterFactory(Provider<Context> context, Provider<ToggleExhibitorBookmark> api) {
        this.contextProvider = context;
        this.apiProvider = api;
    }

    public static LinkedBravanoPresenterFactory create(Provider<Context> context, Provider<ToggleExhibitorBookmark> api) {
        return new LinkedBravanoPresenterFactory(context, api);
    }

    /**
     * Order must match the LinkedBravanoPresenter constructor; the two types differ, so a swap
     * fails to compile.
     */
    public static LinkedBravanoPresenter providePresenter(Context context, ToggleExhibitorBookmark api) {
        return new LinkedBravanoPresenter(context, api);
    }

    /**
     * Because create and providePresenter are static, callers can build the factory or a presenter
     * directly without going through get().
     */
    @Override
    public LinkedBravanoPresenter get() {
        return providePresenter(contextProvider.get(), apiProvider.get());
    }
}
