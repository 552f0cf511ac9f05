/*
 * Holds the four navigation arguments of ScanErrorFragment and rebuilds them from a Bundle. Every
 * key must be present, or fromBundle throws IllegalArgumentException. scan and scanContent must
 * also be non-null, while redirectUrl and eventName may hold null. Keys are checked in declaration
 * order, so the first missing or null one decides the message.
 */
package com.dravono.apps.feature.scan.dialog

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

data class ScanErrorFragmentArgs(
    val scan: ScanError,
    val redirectUrl: String?,
    val scanContent: String,
    val eventName: String?
) {
    companion object {
        @JvmStatic
        @Suppress("unused", "DEPRECATION")
        fun fromBundle(bundle: Bundle): ScanErrorFragmentArgs {
            // Set before reading, so the untyped get below can unpack ScanError with this module's
            // classes.
            bundle.setClassLoader(ScanErrorFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("scan")) {
                throw IllegalArgumentException("Required argument \"scan\" is missing and does not have an android:defaultValue")
            }
            // A runtime guard on the ScanError type. Enum classes are Serializable, so an enum
            // ScanError always passes this check.
            if (!Parcelable::class.java.isAssignableFrom(ScanError::class.java) &&
                !Serializable::class.java.isAssignableFrom(ScanError::class.java)) {
                throw UnsupportedOperationException(ScanError::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // bundle.get is the untyped getter, hence the DEPRECATION suppression; a stored value
            // of another type fails the cast with ClassCastException, not
            // IllegalArgumentException.
            val __scan : ScanError?
            __scan = bundle.get("scan") as ScanError?
            if (__scan == null) {
                throw IllegalArgumentException("Argument \"scan\" is marked as non-null but was passed a null value.")
            }
            val __redirectUrl : String?
            if (bundle.containsKey("redirectUrl")) {
                __redirectUrl = bundle.getString("redirectUrl")
            } else {
                throw IllegalArgumentException("Required argument \"redirectUrl\" is missing and does not have an android:defaultValue")
            }
            val __scanContent : String?
            if (bundle.containsKey("scanContent")) {
                __scanContent = bundle.getString("scanContent")
                if (__scanContent == null) {
                    throw IllegalArgumentException("Argument \"scanContent\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"scanContent\" is missing and does not have an android:defaultValue")
            }
            val __eventName : String?
            if (bundle.containsKey("eventName")) {
                __eventName = bundle.getString("eventName")
            } else {
                throw IllegalArgumentException("Required argument \"eventName\" is missing and does not have an android:defaultValue")
            }
            // The constructor takes the values in declaration order: scan, redirectUrl,
            // scanContent, eventName.
            return ScanErrorFragmentArgs(__scan, __redirectUrl, __scanContent, __eventName)
        }
    }
}
