/*
 * Places a MyVisitsNavigator directly into a ProgramLinkedBravanoFragment's navigator field, the
 * only field this class writes; a null argument is stored as given.
 */
package com.dravono.apps.feature.sessions.details;

import com.dravono.apps.feature.myvisits.MyVisitsNavigator;

/**
 * Injects members of {@link ProgramLinkedBravanoFragment}.
 */
public final class ProgramLinkedBravanoFragmentMembersInjector {
    public static void injectPresenter(ProgramLinkedBravanoFragment instance,
                                       MyVisitsNavigator navigator) {
        instance.navigator = navigator;
    }
}
