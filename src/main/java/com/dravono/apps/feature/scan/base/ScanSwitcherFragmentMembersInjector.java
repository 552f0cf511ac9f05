/*
 * Stores a ScanPresenter directly in a ScanSwitcherFragment's presenter field, with no check, so a
 * null argument stays null.
 */
package com.dravono.apps.feature.scan.base;

/**
 * Injects members of {@link ScanSwitcherFragment}.
 */
public final class ScanSwitcherFragmentMembersInjector {
    public static void injectPresenter(ScanSwitcherFragment instance, ScanPresenter presenter) {
        instance.presenter = presenter;
    }
}
