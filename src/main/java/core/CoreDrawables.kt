package core

/**
 * Shared drawables, under the names the screens use.
 */
object CoreDrawables {
    /** Shown where a person's photo is missing or still loading. */
    @JvmField
    val avatarPlaceholder: Int = R.drawable.chat_avatar_placeholder
}
