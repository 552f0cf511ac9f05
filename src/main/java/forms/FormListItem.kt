package forms

import time.DateTime

/** A row of a session's forms list (FormRepliesPresenter). */
sealed interface FormListItem

/** The placeholder row shown while a page of forms loads. */
object LoadingItem : FormListItem

/**
 * A form's row, known by the form's id: a form to reply to, or the form's replies. It was made at
 * [createdAt] and takes replies until [closesAt] (null for no end).
 */
sealed class FormReplyItem : FormListItem {
    abstract val id: String
    abstract val createdAt: DateTime
    abstract val closesAt: DateTime?
}

/**
 * A form's replies so far: each answer's share of its field's replies. Loading while the user's
 * reply is being sent.
 */
data class FormSummary(
    override val id: String,
    val name: String,
    val repliesCount: Int,
    val results: List<FormResult>,
    val isLoading: Boolean,
    override val createdAt: DateTime,
    override val closesAt: DateTime?
) : FormReplyItem()

/** One answer of a field: its text, how many picked it, their percentage of the field's repliers. */
data class FormResult(
    val fieldId: String,
    val text: String,
    val count: Int,
    val percentage: Int,
    val isOwnReply: Boolean,
    val isCorrect: Boolean
)

/** A form open for the user's reply: its fields, each with the answer picked so far. */
sealed class Form : FormReplyItem() {
    abstract val name: String
    abstract val repliesCount: Int
    abstract val fields: List<FormField>

    /** The form's row while (isLoading) or once its reply is sent: its replies, none known yet. */
    fun toFormReplyItem(isLoading: Boolean): FormReplyItem =
        FormSummary(id, name, repliesCount, emptyList(), isLoading, createdAt, closesAt)
}

/** A form the user is filling in. */
data class FilledForm(
    override val id: String,
    override val name: String,
    override val repliesCount: Int,
    override val fields: List<FormField>,
    override val createdAt: DateTime,
    override val closesAt: DateTime?
) : Form()

/**
 * A field of a form: its options and the values picked (none yet when empty; one, or several for a
 * field of several picks, [isMultiple]).
 */
data class FormField(
    val fieldId: String,
    val name: String,
    val options: List<FormFieldOption>,
    val values: List<String>,
    val isLoading: Boolean,
    val isMultiple: Boolean = false
) {
    val isFilled: Boolean get() = values.isNotEmpty()
}

/** An option of a field: the text shown and the value sent as the reply. */
data class FormFieldOption(val text: String, val value: String)
