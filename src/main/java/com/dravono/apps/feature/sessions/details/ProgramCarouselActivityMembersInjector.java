/*
 * Stores a SessionDetailsSignals object directly in a ProgramCarouselActivity's communicator
 * field.
 */
package com.dravono.apps.feature.sessions.details;

public final class ProgramCarouselActivityMembersInjector {
    public static void injectPresenter(ProgramCarouselActivity instance,
                                       SessionDetailsSignals communicator) {
        instance.communicator = communicator;
    }
}
