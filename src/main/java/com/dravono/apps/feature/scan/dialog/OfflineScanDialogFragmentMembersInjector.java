/*
 * Stores a ViewModelFactory in an OfflineScanDialogFragment's viewModelFactory2 field, the only
 * field this class writes.
 */
package com.dravono.apps.feature.scan.dialog;

import viewmodel.ViewModelFactory;

/**
 * Injects members of {@link OfflineScanDialogFragment}.
 */
public final class OfflineScanDialogFragmentMembersInjector {
    public static void injectPresenter(OfflineScanDialogFragment instance, ViewModelFactory presenter) {
        instance.viewModelFactory2 = presenter;
    }
}
