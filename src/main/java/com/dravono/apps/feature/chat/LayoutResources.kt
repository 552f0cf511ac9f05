package com.dravono.apps.feature.chat

/**
 * The chat screens' layouts, under the names their holders use.
 */
object LayoutResources {
    @JvmField
    val chat_list_item: Int = R.layout.chat_list_item

    @JvmField
    val chat_list_shimmer_item: Int = R.layout.chat_list_shimmer_item

    @JvmField
    val item_audio_participant: Int = R.layout.item_audio_participant

    @JvmField
    val fragment_audio_roundtable_renderer: Int = R.layout.fragment_audio_roundtable_renderer

    @JvmField
    val item_video_participant: Int = R.layout.item_video_participant
    /** A session form's card frame, the content of each form kind, an option and a result row. */
    @JvmField
    val formItem: Int = R.layout.chat_form_item
    @JvmField
    val checkboxFormContent: Int = R.layout.chat_form_checkbox_content
    @JvmField
    val radioFormContent: Int = R.layout.chat_form_radio_content
    @JvmField
    val nestedFormContent: Int = R.layout.chat_form_nested_content
    @JvmField
    val checkboxOption: Int = R.layout.chat_form_checkbox_option
    @JvmField
    val radioOption: Int = R.layout.chat_form_radio_option
    @JvmField
    val progressItem: Int = R.layout.chat_form_progress_item
    /** A message's frame, incoming and own (mirrored). */
    @JvmField
    val messageItem: Int = R.layout.chat_message_item
    @JvmField
    val messageItemInverse: Int = R.layout.chat_message_item_inverse
    @JvmField
    val plainTextMessage: Int = R.layout.chat_message_plain_text
    @JvmField
    val plainTextMessageInverse: Int = R.layout.chat_message_plain_text_inverse
    /** A text message with a comment button; the frame mirrors it for own messages. */
    @JvmField
    val textMessage: Int = R.layout.chat_message_text
    @JvmField
    val textMessageInverse: Int = R.layout.chat_message_text
    /** An action message; the frame mirrors it for own messages. */
    @JvmField
    val actionMessage: Int = R.layout.chat_message_action
    @JvmField
    val actionMessageInverse: Int = R.layout.chat_message_action
    @JvmField
    val messageItemCall: Int = R.layout.chat_message_call
    /** A question of a live room, with its votes. */
    @JvmField
    val questionItem: Int = R.layout.item_question
    @JvmField
    val imageMessage: Int = R.layout.chat_message_image
    @JvmField
    val textMessageOwn: Int = R.layout.chat_message_file_own
    @JvmField
    val textMessageOther: Int = R.layout.chat_message_file
    @JvmField
    val fragment_video_call_renderer: Int = R.layout.fragment_video_call_renderer
    @JvmField
    val item_video_tile: Int = R.layout.item_video_tile
}
