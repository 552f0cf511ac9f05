package com.dravono.apps.feature.bravano.linked;

import android.content.Context;

import app.exhibitor.ToggleExhibitorBookmark;

import ed.a_2;

public final class LinkedBravanoPresenterFactory implements a_2 {
    private final a_2<Context> contextProvider;
    private final a_2<ToggleExhibitorBookmark> apiProvider;

    public LinkedBravanoPresenterFactory(a_2<Context> context, a_2<ToggleExhibitorBookmark> api) {
        this.contextProvider = context;
        this.apiProvider = api;
    }

    public static LinkedBravanoPresenterFactory create(a_2<Context> context, a_2<ToggleExhibitorBookmark> api) {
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
     * Both providers are queried on every call; nothing is cached.
     */
    @Override
    public LinkedBravanoPresenter get() {
        return providePresenter(contextProvider.get(), apiProvider.get());
    }
}
