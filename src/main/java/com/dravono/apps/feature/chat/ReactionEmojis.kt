package com.dravono.apps.feature.chat

/**
 * The reactions a message can get: each has a key, the name the chat server knows it by, and the
 * emoji shown for it.
 */
object ReactionEmojis {

    private val emojis = linkedMapOf(
        "thumbsup" to "\uD83D\uDC4D",
        "heart" to "\u2764\uFE0F",
        "joy" to "\uD83D\uDE02",
        "clap" to "\uD83D\uDC4F",
    )

    /** The emoji of a reaction key, or null for a key the app does not know. */
    fun reaction2Emoji(key: String): String? = emojis[key]

    /** The reaction key of an emoji, or null for an emoji that is no reaction. */
    fun emoji2Reaction(emoji: String): String? = emojis.entries.firstOrNull { it.value == emoji }?.key
}
