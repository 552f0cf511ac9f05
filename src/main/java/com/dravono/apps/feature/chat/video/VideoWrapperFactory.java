package com.dravono.apps.feature.chat.video;

import com.dravono.apps.feature.chat.video.client.VideoClient;

import ed.a_2;

public final class VideoWrapperFactory implements a_2 {
    private final a_2<VideoClient> provider;

    public VideoWrapperFactory(a_2<VideoClient> provider) {
        this.provider = provider;
    }

    public static VideoWrapperFactory create(a_2<VideoClient> provider) {
        return new VideoWrapperFactory(provider);
    }

    /**
     * Takes the client as given; a new wrapper is built on each call.
     */
    public static VideoWrapper provideWrapper(VideoClient client) {
        return new VideoWrapper(client);
    }

    /**
     * Queries the provider every time, so each wrapper gets whatever client it returns then.
     */
    @Override
    public VideoWrapper get() {
        return provideWrapper(provider.get());
    }
}
