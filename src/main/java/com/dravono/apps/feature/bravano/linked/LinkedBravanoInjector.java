/*
 * Writes a FilterCommunicator straight into LinkedBravanoListFragment's filterCommunicator field,
 * which therefore must stay package-visible.
 */
package com.dravono.apps.feature.bravano.linked;

import com.dravono.apps.core.ui.base.filter.FilterCommunicator;

public final class LinkedBravanoInjector {
    public static void injectFilter(LinkedBravanoListFragment fragment, FilterCommunicator filter) {
        fragment.filterCommunicator = filter;
    }
}
