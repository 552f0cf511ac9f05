/*
 * Assigns a ParticipantsCommunicator directly into VonageVideoActivity's package-visible
 * communicator field.
 */
package com.dravono.apps.feature.chat.video;

public final class VonageVideoActivityInjector {
    public static void injectPresenter(VonageVideoActivity activity, ParticipantsCommunicator communicator) {
        activity.communicator = communicator;
    }
}
