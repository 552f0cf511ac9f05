/*
 * Describes which string resources a system message uses: one fixed string, or singular, plural
 * and "you" variants.
 */
package com.dravono.apps.feature.chat.chatroom.mappers.system

sealed class TypeResources {
    data class SingleResource(val singleStringRes: Int) : TypeResources()
    data class MultipleResources(
        val singularStringRes: Int,
        val pluralStringRes: Int,
        val youStringRes: Int
    ) : TypeResources()
}
