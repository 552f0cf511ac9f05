/*
 * Builds ExhibitorListPresenter instances from Providers of Context, EventTracker and
 * ToggleExhibitorBookmark. get() resolves all three when called and passes them through
 * providePresenter to the presenter constructor, so every call yields a new presenter.
 */
package com.dravono.apps.feature.bravano.list;

import android.content.Context;

import app.exhibitor.ToggleExhibitorBookmark;

import com.dravono.apps.tracking.EventTracker;

import javax.inject.Provider;

public final class ExhibitorListPresenterFactory implements Provider {
    private final Provider<Context> contextProvider;
    private final Provider<EventTracker> trackerProvider;
    private final Provider<ToggleExhibitorBookmark> apiProvider;

    public ExhibitorListPresenterFactory(Provider<Context> context, Provider<EventTracker> tracker, Provider<ToggleExhibitorBookmark> api) {
        this.contextProvider = context;
        this.trackerProvider = tracker;
        this.apiProvider = api;
    }

    public static ExhibitorListPresenterFactory create(Provider<Context> context, Provider<EventTracker> tracker, Provider<ToggleExhibitorBookmark> api) {
        return new ExhibitorListPresenterFactory(context, tracker, api);
    }

    /**
     * The three parameter types are distinct, so the order here must match the
     * ExhibitorListPresenter constructor. Any mismatch fails to compile rather than wiring the
     * wrong dependency.
     */
    public static ExhibitorListPresenter providePresenter(Context context, EventTracker tracker, ToggleExhibitorBookmark api) {
        return new ExhibitorListPresenter(context, tracker, api);
    }

    @Override
    public ExhibitorListPresenter get() {
        return providePresenter(contextProvider.get(), trackerProvider.get(), apiProvider.get());
    }
}
