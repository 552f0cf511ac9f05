/*
 * Writes a FilterCommunicator straight into BravanoListFragment's filterCommunicator field, which
 * therefore must stay package-visible.
 */
package com.dravono.apps.feature.bravano.list;

import com.dravono.apps.core.ui.base.filter.FilterCommunicator;

public final class ExhibitorListInjector {
    public static void injectFilter(BravanoListFragment fragment, FilterCommunicator filter) {
        fragment.filterCommunicator = filter;
    }
}
