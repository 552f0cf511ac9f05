package com.dravono.apps.feature.chat.chatroom.detail.group

/**
 * A row of the group details list: a member, or a placeholder shown while the members load.
 */
sealed class DetailItem

/**
 * A loading placeholder row.
 */
object HeaderItem : DetailItem()
