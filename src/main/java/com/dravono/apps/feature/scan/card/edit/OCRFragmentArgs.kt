/*
 * Rebuilds the OCR screen's four navigation arguments from a Bundle and throws
 * IllegalArgumentException as soon as one is unusable. Each key is checked for presence before it
 * is read, so a missing key and a stored null are handled separately. Only eventId may hold null.
 */
package com.dravono.apps.feature.scan.card.edit

import android.os.Bundle

data class OCRFragmentArgs(
        val cardUri: String,
        val eventId: String?,
        val fromScan: Boolean,
        val originalCardUri: String
) {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OCRFragmentArgs {
      // The class loader is set before any read, so the Bundle unparcels its values with this
      // module's classes.
      bundle.classLoader = OCRFragmentArgs::class.java.classLoader
      val __cardUri : String?
      if (bundle.containsKey("cardUri")) {
        __cardUri = bundle.getString("cardUri")
        if (__cardUri == null) {
          throw IllegalArgumentException("Argument \"cardUri\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"cardUri\" is missing and does not have an android:defaultValue")
      }
      // The eventId key must be present, but a stored null is accepted and passed on unchanged.
      val __eventId : String?
      if (bundle.containsKey("eventId")) {
        __eventId = bundle.getString("eventId")
      } else {
        throw IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue")
      }
      // A Boolean cannot be null, so only presence is checked. The key existing is the sole
      // requirement.
      val __fromScan : Boolean
      if (bundle.containsKey("fromScan")) {
        __fromScan = bundle.getBoolean("fromScan")
      } else {
        throw IllegalArgumentException("Required argument \"fromScan\" is missing and does not have an android:defaultValue")
      }
      val __originalCardUri : String?
      if (bundle.containsKey("originalCardUri")) {
        __originalCardUri = bundle.getString("originalCardUri")
        if (__originalCardUri == null) {
          throw IllegalArgumentException("Argument \"originalCardUri\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"originalCardUri\" is missing and does not have an android:defaultValue")
      }
      return OCRFragmentArgs(__cardUri, __eventId, __fromScan, __originalCardUri)
    }
  }
}
