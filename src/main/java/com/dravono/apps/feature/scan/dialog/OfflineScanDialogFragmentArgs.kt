/*
 * Holds the one navigation argument of OfflineScanDialogFragment and rebuilds it from a Bundle,
 * throwing instead of returning a partial object.
 */
package com.dravono.apps.feature.scan.dialog

import android.os.Bundle

data class OfflineScanDialogFragmentArgs(
    val scanContent: String
) {
    companion object {
        @JvmStatic
        @Suppress("unused", "DEPRECATION")
        fun fromBundle(bundle: Bundle): OfflineScanDialogFragmentArgs {
            // The class loader is set before any value is read, so values the bundle unpacks
            // resolve with this module's classes.
            bundle.setClassLoader(OfflineScanDialogFragmentArgs::class.java.classLoader)
            val __scanContent : String?
            if (bundle.containsKey("scanContent")) {
                __scanContent = bundle.getString("scanContent")
                if (__scanContent == null) {
                    throw IllegalArgumentException("Argument \"scanContent\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"scanContent\" is missing and does not have an android:defaultValue")
            }
            return OfflineScanDialogFragmentArgs(__scanContent)
        }
    }
}
