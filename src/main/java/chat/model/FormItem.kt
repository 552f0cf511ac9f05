package chat.model

import time.DateTime

/**
 * A session form (poll) as a card of the form list: its title, how many took part, the time it
 * closes if any, the date it shows (its update, else its creation), and whether a reply is being
 * sent. The kinds differ in how an answer is picked.
 */
sealed class FormItem {
    abstract val title: String
    abstract val capacity: Int
    abstract val time: DateTime?
    abstract val host: DateTime?
    abstract val organizer: DateTime
    abstract val loading: Boolean
}

/** A form answered by ticking one or more options. */
data class CheckboxFormItem(
    override val title: String,
    override val capacity: Int,
    override val time: DateTime?,
    override val host: DateTime?,
    override val organizer: DateTime,
    override val loading: Boolean,
    val options: List<FormOption>
) : FormItem()

/** A form answered by picking exactly one option. */
data class RadioFormItem(
    override val title: String,
    override val capacity: Int,
    override val time: DateTime?,
    override val host: DateTime?,
    override val organizer: DateTime,
    override val loading: Boolean,
    val options: List<FormOption>
) : FormItem()

/** One answer a form offers, and whether the user picked it. */
data class FormOption(val label: String, val checked: Boolean)

/**
 * One answer's share of a form's replies: its label, its percentage (null when not shown), whether
 * it is highlighted (the user's pick) and whether it is the valid answer.
 */
data class ProgressItem(
    val title: String,
    val percentage: Int?,
    val highlighted: Boolean,
    val valid: Boolean
)
