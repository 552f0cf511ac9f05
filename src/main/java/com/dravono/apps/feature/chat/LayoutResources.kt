package com.dravono.apps.feature.chat

/**
 * The chat screens' layouts, under the names their holders use.
 */
object LayoutResources {
    @JvmField
    val chat_list_item: Int = R.layout.chat_list_item

    @JvmField
    val chat_list_shimmer_item: Int = R.layout.chat_list_shimmer_item

    @JvmField
    val item_audio_participant: Int = R.layout.item_audio_participant

    @JvmField
    val fragment_audio_roundtable_renderer: Int = R.layout.fragment_audio_roundtable_renderer

    @JvmField
    val item_video_participant: Int = R.layout.item_video_participant
}
