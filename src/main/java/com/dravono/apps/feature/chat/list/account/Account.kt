package com.dravono.apps.feature.chat.list.account

import app.chat.model.Participant

/**
 * An identity the user chats as: their own person, or an exhibitor they manage. Exhibitor accounts
 * without channels are hidden from the switcher.
 */
data class Account(
    val participant: Participant,
    val description: String,
    val unreadCount: Int,
    val hasChannels: Boolean,
    val isCurrent: Boolean = false,
) {
    val id: String get() = participant.id
}
