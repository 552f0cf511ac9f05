/*
 * Supplies ParticipantsCommunicator objects that need no dependencies. The factory itself is a
 * lazily created singleton held in InstanceHolder, while get() and create() construct a new
 * communicator on every call.
 */
package com.dravono.apps.feature.chat.video;

import javax.inject.Provider;

public final class VideoPresenterFactory implements Provider {
    public static VideoPresenterFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static ParticipantsCommunicator create() {
        return new ParticipantsCommunicator();
    }

    @Override
    public ParticipantsCommunicator get() {
        return create();
    }

    private static final class InstanceHolder {
        private static final VideoPresenterFactory INSTANCE = new VideoPresenterFactory();
    }
}
