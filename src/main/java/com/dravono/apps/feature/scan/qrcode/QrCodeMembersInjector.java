/*
 * Writes a Navigator and a PreferencesManager directly into a QrCodeScanFragment's fields.
 */
package com.dravono.apps.feature.scan.qrcode;

import com.dravono.apps.core.data.PreferencesManager;

import deeplink.Navigator;

/**
 * Injects members of {@link QrCodeScanFragment}.
 */
public final class QrCodeMembersInjector {
    /**
     * The Navigator is stored in the fragment's navigator field.
     */
    public static void injectHelper(QrCodeScanFragment instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    public static void injectPreferences(QrCodeScanFragment instance, PreferencesManager preferenceManager) {
        instance.preferenceManager = preferenceManager;
    }
}
