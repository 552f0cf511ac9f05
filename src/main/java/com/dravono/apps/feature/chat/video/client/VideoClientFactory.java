/*
 * Builds VideoClientImpl from a DateProvider. get() resolves the date source at call time and
 * returns a new instance each time, which is the type VideoServiceFactory takes for its client
 * provider.
 */
package com.dravono.apps.feature.chat.video.client;

import app.util.DateProvider;

import javax.inject.Provider;

public final class VideoClientFactory implements Provider {
    private final Provider<DateProvider> provider;

    public VideoClientFactory(Provider<DateProvider> provider) {
        this.provider = provider;
    }

    public static VideoClientFactory create(Provider<DateProvider> provider) {
        return new VideoClientFactory(provider);
    }

    public static VideoClientImpl provideClient(DateProvider date) {
        return new VideoClientImpl(date);
    }

    @Override
    public VideoClientImpl get() {
        return provideClient(provider.get());
    }
}
