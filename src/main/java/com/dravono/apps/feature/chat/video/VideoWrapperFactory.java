/*
 * Builds a VideoWrapper around a VideoClient. get() pulls the client from its Provider, such as
 * one filled by VideoServiceFactory, and wraps it in a new VideoWrapper on every call.
 */
package com.dravono.apps.feature.chat.video;

import com.dravono.apps.feature.chat.video.client.VideoClient;

import javax.inject.Provider;

public final class VideoWrapperFactory implements Provider {
    private final Provider<VideoClient> provider;

    public VideoWrapperFactory(Provider<VideoClient> provider) {
        this.provider = provider;
    }

    public static VideoWrapperFactory create(Provider<VideoClient> provider) {
        return new VideoWrapperFactory(provider);
    }

    public static VideoWrapper provideWrapper(VideoClient client) {
        return new VideoWrapper(client);
    }

    @Override
    public VideoWrapper get() {
        return provideWrapper(provider.get());
    }
}
