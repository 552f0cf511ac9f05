/*
 * Stores a ScanPresenter directly in a ScanActivity's presenter field; a null argument is stored
 * as given.
 */
package com.dravono.apps.feature.scan.base;

/**
 * Injects members of {@link ScanActivity}.
 */
public final class ScanActivityMembersInjector {
    public static void injectPresenter(ScanActivity instance, ScanPresenter presenter) {
        instance.presenter = presenter;
    }
}
