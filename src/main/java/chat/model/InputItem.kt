package chat.model

import time.DateTime

/**
 * A form shown with its replies so far: one row per answer's share ([bookedMeetings]) in a list
 * under the card. While the form still takes replies ([slot]) and its results are not [hidden],
 * the card says they may still change.
 */
data class InputItem(
    override val title: String,
    override val capacity: Int,
    override val time: DateTime?,
    override val host: DateTime?,
    override val organizer: DateTime,
    override val loading: Boolean,
    val hidden: Boolean,
    val slot: FormSlot,
    val bookedMeetings: List<ProgressItem>
) : FormItem()

/** The span in which a form takes replies; [time] is when it stops, null for no end. */
data class FormSlot(val time: DateTime?)
