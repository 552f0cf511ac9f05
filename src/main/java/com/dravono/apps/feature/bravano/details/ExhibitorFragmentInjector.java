/*
 * Sets the navigator and preferenceManager fields of an ExhibitorFragment by direct assignment, so
 * those fields must stay accessible within this package.
 */
package com.dravono.apps.feature.bravano.details;

import com.dravono.apps.core.data.PreferencesManager;
import com.dravono.apps.feature.bravano.ExhibitorNavigator;

public final class ExhibitorFragmentInjector {
    public static void injectNavigator(ExhibitorFragment fragment, ExhibitorNavigator navigator) {
        fragment.navigator = navigator;
    }

    public static void injectPreferences(ExhibitorFragment fragment, PreferencesManager prefs) {
        fragment.preferenceManager = prefs;
    }
}
