/*
 * Assigns a ParticipantsCommunicator directly into a ParticipantsDialogFragment's package-visible
 * communicator field.
 */
package com.dravono.apps.feature.chat.video;

public final class VideoFragmentInjector {
    public static void injectPresenter(ParticipantsDialogFragment fragment, ParticipantsCommunicator communicator) {
        fragment.communicator = communicator;
    }
}
