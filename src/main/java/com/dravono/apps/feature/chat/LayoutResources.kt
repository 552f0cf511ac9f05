package com.dravono.apps.feature.chat

/**
 * The chat screens' layouts, under the names their holders use.
 */
object LayoutResources {
    @JvmField
    val chat_list_item: Int = R.layout.chat_list_item

    @JvmField
    val chat_list_shimmer_item: Int = R.layout.chat_list_shimmer_item
}
