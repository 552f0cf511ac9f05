package com.dravono.apps.feature.chat.video.client;

import app.util.DateProvider;

import ed.a_2;

public final class VideoClientFactory implements a_2 {
    private final a_2<DateProvider> provider;

    public VideoClientFactory(a_2<DateProvider> provider) {
        this.provider = provider;
    }

    public static VideoClientFactory create(a_2<DateProvider> provider) {
        return new VideoClientFactory(provider);
    }

    /**
     * Takes the date provider as given; a new client is built on each call.
     */
    public static VideoClientImpl provideClient(DateProvider date) {
        return new VideoClientImpl(date);
    }

    /**
     * Queries the provider every time, so each client gets whatever it returns then.
     */
    @Override
    public VideoClientImpl get() {
        return provideClient(provider.get());
    }
}
