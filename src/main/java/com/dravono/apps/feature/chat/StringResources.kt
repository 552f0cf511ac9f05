/*
 * Maps chat string resource ids to the names the holders use, as static fields that Java reads
 * directly through @JvmField.
 */
package com.dravono.apps.feature.chat

/**
 * The chat screens' texts, under the names their holders use.
 */
object StringResources {
    /**
     * These are ids only; the text comes from Context.getString, with format arguments where the
     * string has them.
     */
    @JvmField
    val chat_room_public_participants_count_label: Int = R.string.chat_room_public_participants_count_label

    @JvmField
    val namesSeparator: Int = R.string.chat_names_separator

    @JvmField
    val commonYou: Int = R.string.chat_common_you

    @JvmField
    val publisherName: Int = R.string.chat_publisher_name
    @JvmField
    val callMessageTitle: Int = R.string.chat_call_message_title
    @JvmField
    val formCapacity: Int = R.string.chat_form_capacity
    @JvmField
    val formEnded: Int = R.string.chat_form_ended
    @JvmField
    val nestedFormInfo: Int = R.string.chat_form_nested_info
}
