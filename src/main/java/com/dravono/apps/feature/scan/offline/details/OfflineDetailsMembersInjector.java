/*
 * Assigns a Navigator to an OfflineScanFragment's navigator field through the method
 * injectViewModel.
 */
package com.dravono.apps.feature.scan.offline.details;

import deeplink.Navigator;

public final class OfflineDetailsMembersInjector {
    public static void injectViewModel(OfflineScanFragment instance, Navigator navigator) {
        instance.navigator = navigator;
    }
}
