package com.dravono.apps.feature.chat.chatroom

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dravono.apps.feature.chat.R

/**
 * The chat room's ways out: to the channel's details, or, for a room the user is not a member of,
 * to the pick of its channels. Both carry the room's id as "channelId".
 */
public class ChatDirections private constructor() {
    private data class ToChannel(
        val channelId: String,
        private val actionId: Int
    ) : NavDirections {
        public override fun getActionId(): Int = actionId

        public override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("channelId", this.channelId)
            return result
        }
    }

    public companion object {
        public fun toChannel(channelId: String): NavDirections = ToChannel(channelId, R.id.toChannel)

        public fun toChannelPicker(channelId: String): NavDirections = ToChannel(channelId, R.id.toChannelPicker)
    }
}
