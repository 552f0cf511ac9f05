/*
 * Writes injected dependencies straight into a ScanCardFragment's fields, a PreferencesManager and
 * a DateFormatter, each through its own static method.
 */
package com.dravono.apps.feature.scan.card;

import com.dravono.apps.core.data.PreferencesManager;

import date.DateFormatter;

/**
 * Injects members of {@link ScanCardFragment}.
 */
public final class ScanCardMembersInjector {
    public static void injectPreferences(ScanCardFragment instance, PreferencesManager preferencesManager) {
        instance.preferenceManager = preferencesManager;
    }

    /**
     * The DateFormatter is written to the fragment's simpleDateFormatter field.
     */
    public static void injectHelper(ScanCardFragment instance, DateFormatter simpleDateFormatter) {
        instance.simpleDateFormatter = simpleDateFormatter;
    }
}
