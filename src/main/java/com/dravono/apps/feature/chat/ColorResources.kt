/*
 * Maps chat colour resource ids to the names the chat holders use; @JvmField makes each one a
 * static field for Java.
 */
package com.dravono.apps.feature.chat

/**
 * The chat screens' colours, under the names their holders use.
 */
object ColorResources {
    /**
     * Each value is a resource id, not a colour, so resolve it through a Context before use.
     */
    @JvmField
    val tabUnselectedTextColor: Int = R.color.chat_tab_unselected_text
    @JvmField
    val likeIconInactive: Int = R.color.chat_like_inactive
    @JvmField
    val pureWhite: Int = R.color.chat_pure_white
    @JvmField
    val commentsUnread: Int = R.color.chat_comments_unread
    @JvmField
    val mutedIconTint: Int = R.color.chat_muted_icon_tint
    @JvmField
    val optionBackground: Int = R.color.chat_form_option_background
    @JvmField
    val optionBlendBase: Int = R.color.chat_form_option_blend_base
}
