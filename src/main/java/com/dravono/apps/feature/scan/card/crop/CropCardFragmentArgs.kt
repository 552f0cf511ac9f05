/*
 * Rebuilds the crop step's arguments from a navigation Bundle. It throws IllegalArgumentException
 * when a key is absent, or when "cardUri" or "originalCardUri" holds null.
 */
package com.dravono.apps.feature.scan.card.crop

import android.os.Bundle

/**
 * The card to crop: path is the picture shown, source the picture as first taken. They are read
 * from the keys OcrFragmentDirections writes ("cardUri", "originalCardUri").
 */
data class CropCardFragmentArgs(
        val path: String,
        val eventId: String?,
        val source: String
) {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CropCardFragmentArgs {
      // Set before any value is read, so the Bundle unparcels with this class's loader.
      bundle.classLoader = CropCardFragmentArgs::class.java.classLoader
      val __path : String?
      if (bundle.containsKey("cardUri")) {
        __path = bundle.getString("cardUri")
        if (__path == null) {
          throw IllegalArgumentException("Argument \"cardUri\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"cardUri\" is missing and does not have an android:defaultValue")
      }
      val __eventId : String?
      if (bundle.containsKey("eventId")) {
        // The value may be null, but the key must exist. putString with null still writes the key,
        // so a null eventId passes.
        __eventId = bundle.getString("eventId")
      } else {
        throw IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue")
      }
      val __source : String?
      if (bundle.containsKey("originalCardUri")) {
        __source = bundle.getString("originalCardUri")
        if (__source == null) {
          throw IllegalArgumentException("Argument \"originalCardUri\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"originalCardUri\" is missing and does not have an android:defaultValue")
      }
      // "fromScan" is not read here, even when present.
      return CropCardFragmentArgs(__path, __eventId, __source)
    }
  }
}
