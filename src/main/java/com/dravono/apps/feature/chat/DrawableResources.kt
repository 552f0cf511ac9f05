/*
 * Maps chat drawable resource ids to the names the holders use, as static fields that Java reads
 * directly.
 */
package com.dravono.apps.feature.chat

/**
 * The chat screens' icons, under the names their holders use.
 */
object DrawableResources {
    /**
     * These are ids only, so load the drawable through a Context.
     */
    @JvmField
    val mutedIcon: Int = R.drawable.ic_chat_muted
    @JvmField
    val imagePlaceholder: Int = R.drawable.chat_image_placeholder
    @JvmField
    val imageError: Int = R.drawable.chat_image_error
    @JvmField
    val commentsIcon: Int = R.drawable.ic_chat_comments
    @JvmField
    val userPlaceholder: Int = R.drawable.chat_avatar_placeholder
    @JvmField
    val likeIcon: Int = R.drawable.ic_chat_like
}
