/*
 * Reads the required channelId out of a fragment arguments Bundle, throwing
 * IllegalArgumentException when the key is absent or maps to null.
 */
package com.dravono.apps.feature.chat.chatroom.detail.live

import android.os.Bundle

/**
 * Holds arguments the [ChatDetailsFragment].
 */
data class ChatDetailsFragmentArgs(val channelId: String) {
    companion object Factory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChatDetailsFragmentArgs {
            bundle.classLoader = ChatDetailsFragmentArgs::class.java.classLoader

            if (!bundle.containsKey("channelId")) {
                throw IllegalArgumentException("Required argument \"channelId\" is missing and does not have an android:defaultValue")
            }

            // A key that is present with a null value passes the containsKey check, so this second
            // check gives that case its own error.
            val channelId = bundle.getString("channelId")
                ?: throw IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.")

            return ChatDetailsFragmentArgs(channelId)
        }
    }
}
