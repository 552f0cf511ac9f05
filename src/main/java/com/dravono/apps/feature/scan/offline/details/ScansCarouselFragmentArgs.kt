/*
 * Rebuilds the carousel destination's start position and page factory from a navigation Bundle,
 * failing with an exception when either is missing.
 */
package com.dravono.apps.feature.scan.offline.details

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Typed arguments of the scans carousel destination.
 */
data class ScansCarouselFragmentArgs(
  val startPosition: Int,
  val factory: ScansFragmentFactory
) {
  companion object Parser {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ScansCarouselFragmentArgs {
      // The bundle needs this class's loader so that the factory, a custom type, can be
      // unmarshalled.
      bundle.setClassLoader(ScansCarouselFragmentArgs::class.java.classLoader)
      // Each required key is checked with containsKey first, since getInt would quietly return 0
      // for an absent key.
      if (!bundle.containsKey("startPosition")) {
        throw IllegalArgumentException("Required argument \"startPosition\" is missing and does not have an android:defaultValue")
      }
      val startPosition = bundle.getInt("startPosition")
      if (!bundle.containsKey("factory")) {
        throw IllegalArgumentException("Required argument \"factory\" is missing and does not have an android:defaultValue")
      }
      // Guards that the factory type can travel in a Bundle at all; because it tests the class
      // rather than the value, the outcome is the same on every call.
      if (!Parcelable::class.java.isAssignableFrom(ScansFragmentFactory::class.java) &&
          !Serializable::class.java.isAssignableFrom(ScansFragmentFactory::class.java)) {
        throw UnsupportedOperationException(ScansFragmentFactory::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // A key that is present but holds null is rejected, because the factory is declared
      // non-null.
      val factory = bundle.get("factory") as ScansFragmentFactory?
          ?: throw IllegalArgumentException("Argument \"factory\" is marked as non-null but was passed a null value.")
      return ScansCarouselFragmentArgs(startPosition, factory)
    }
  }
}
