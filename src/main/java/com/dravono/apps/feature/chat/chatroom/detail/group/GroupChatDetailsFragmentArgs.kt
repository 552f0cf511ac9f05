/*
 * Reads this screen's navigation arguments from a Bundle, where channelId is required and must not
 * be null.
 */
package com.dravono.apps.feature.chat.chatroom.detail.group

import android.os.Bundle

public data class GroupChatDetailsFragmentArgs(
  public val channelId: String
) {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): GroupChatDetailsFragmentArgs {
      // The class loader is set before reading. A missing channelId key, or a key holding null,
      // each throw IllegalArgumentException, so a returned instance always holds a non-null
      // channelId.
      bundle.setClassLoader(GroupChatDetailsFragmentArgs::class.java.classLoader)
      val __channelId : String?
      if (bundle.containsKey("channelId")) {
        __channelId = bundle.getString("channelId")
        if (__channelId == null) {
          throw IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"channelId\" is missing and does not have an android:defaultValue")
      }
      return GroupChatDetailsFragmentArgs(__channelId)
    }
  }
}
