/*
 * Exposes the chat text style ids as static fields that Java code reads directly.
 */
package com.dravono.apps.feature.chat

/**
 * The chat screens' text styles.
 */
object ChatStyles {
    @JvmField
    val TextAppearance_TextSmall: Int = R.style.TextAppearance_TextSmall

    @JvmField
    val TextAppearance_TextSmall_Bold: Int = R.style.TextAppearance_TextSmall_Bold
}
