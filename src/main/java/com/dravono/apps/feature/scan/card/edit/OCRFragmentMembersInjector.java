/*
 * Puts a ScanPresenter and a Navigator into an OCRFragment's fields, one static method for each.
 */
package com.dravono.apps.feature.scan.card.edit;

import com.dravono.apps.feature.scan.base.ScanPresenter;

import deeplink.Navigator;

/**
 * Injects members of {@link OCRFragment}.
 */
public final class OCRFragmentMembersInjector {
    public static void injectPresenter(OCRFragment instance, ScanPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * Only the navigator field is set here; no view model is created or stored.
     */
    public static void injectViewModel(OCRFragment instance, Navigator navigator) {
        instance.navigator = navigator;
    }
}
