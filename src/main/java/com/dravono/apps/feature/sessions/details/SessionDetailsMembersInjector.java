/*
 * Writes a SessionDetailsSignals object and a MyVisitsNavigator into a ProgramPageFragment, each
 * through its own static method with no null checks.
 */
package com.dravono.apps.feature.sessions.details;

import com.dravono.apps.feature.myvisits.MyVisitsNavigator;

/**
 * Injects members of {@link ProgramPageFragment}.
 */
public final class SessionDetailsMembersInjector {
    public static void injectCarouselPresenter(ProgramPageFragment instance,
                                               SessionDetailsSignals carouselPresenter) {
        instance.communicator = carouselPresenter;
    }

    /**
     * Sets only the navigator field; no presenter is created.
     */
    public static void injectBravanoPresenter(ProgramPageFragment instance,
                                                 MyVisitsNavigator navigator) {
        instance.navigator = navigator;
    }
}
