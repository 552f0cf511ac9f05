/*
 * Rebuilds the arguments a destination receives from a Bundle. The "programId" string is required,
 * and IllegalArgumentException is thrown when the key is missing or holds null, so no instance
 * exists without a non-null id.
 */
package com.dravono.apps.feature.sessions.details

import android.os.Bundle

data class ProgramLinkedBravanoFragmentArgs(
  val programId: String
) {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProgramLinkedBravanoFragmentArgs {
      bundle.classLoader = ProgramLinkedBravanoFragmentArgs::class.java.getClassLoader()
      val _arg_programId: String?
      if (bundle.containsKey("programId")) {
        _arg_programId = bundle.getString("programId")
        // containsKey alone is not enough: a key explicitly stored with a null value passes it, so
        // null is rejected here as well.
        if (_arg_programId == null) throw IllegalArgumentException(
            "Argument \"programId\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"programId\" is missing and does not have an android:defaultValue"
            )
      }
      return ProgramLinkedBravanoFragmentArgs(_arg_programId)
    }
  }
}
