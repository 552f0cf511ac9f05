package com.dravono.apps.feature.bravano.list;

import android.content.Context;

import app.exhibitor.ToggleExhibitorBookmark;

import com.dravono.apps.tracking.EventTracker;

import ed.a_2;

public final class ExhibitorListPresenterFactory implements a_2 {
    private final a_2<Context> contextProvider;
    private final a_2<EventTracker> trackerProvider;
    private final a_2<ToggleExhibitorBookmark> apiProvider;

    public ExhibitorListPresenterFactory(a_2<Context> context, a_2<EventTracker> tracker, a_2<ToggleExhibitorBookmark> api) {
        this.contextProvider = context;
        this.trackerProvider = tracker;
        this.apiProvider = api;
    }

    public static ExhibitorListPresenterFactory create(a_2<Context> context, a_2<EventTracker> tracker, a_2<ToggleExhibitorBookmark> api) {
        return new ExhibitorListPresenterFactory(context, tracker, api);
    }

    /**
     * Order must match the ExhibitorListPresenter constructor. The three types differ, so a swap
     * fails to compile.
     */
    public static ExhibitorListPresenter providePresenter(Context context, EventTracker tracker, ToggleExhibitorBookmark api) {
        return new ExhibitorListPresenter(context, tracker, api);
    }

    /**
     * Each call queries all three providers and builds a new presenter; nothing is cached.
     */
    @Override
    public ExhibitorListPresenter get() {
        return providePresenter(contextProvider.get(), trackerProvider.get(), apiProvider.get());
    }
}
