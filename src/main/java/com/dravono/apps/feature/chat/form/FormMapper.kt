/*
 * Maps a session's form fragment to exactly one row, or none when the fragment is null. If any
 * answer in its replies is marked as the user's own, the row is a FormSummary of per-answer
 * results. Otherwise it is a FilledForm with its fields and nothing picked. Missing counts become
 * zero, missing texts empty, and dates are parsed from strings as ZonedDateTime.
 */
package com.dravono.apps.feature.chat.form

import com.dravono.apps.android.coreapi.fragment.FormFragment
import forms.FilledForm
import forms.FormField
import forms.FormFieldOption
import forms.FormReplyItem
import forms.FormResult
import forms.FormSummary
import org.threeten.bp.ZonedDateTime
import time.DateTime

/**
 * Turns a session's form into its row: its replies once the user has replied, else the form to
 * fill in with no answer picked.
 */
class FormMapper {

    /** A node that is not a form gives no row. */
    fun map(form: FormFragment?): List<FormReplyItem> {
        if (form == null) return emptyList()
        // One own answer on any field marks the whole form as replied.
        val replied = form.replies.orEmpty().any { reply -> reply.replies.orEmpty().any { it.isMyOwnReply == true } }
        return listOf(if (replied) toSummary(form) else toForm(form))
    }

    private fun toForm(form: FormFragment): FilledForm {
        // Fields that are not core form fields or lack fragments are skipped, so the row can have
        // fewer fields than the form.
        val fields = form.formFields.orEmpty().mapNotNull { field ->
            field.asCore_FormField?.fieldDefinition?.fragments?.let { fragments ->
                val definition = fragments.selectFieldDefinition
                val options = definition.selectOptions.orEmpty().map { option ->
                    val value = option.fragments.selectOptionsValue
                    FormFieldOption(value.text.orEmpty(), value.value.orEmpty())
                }
                // A field takes several picks only when its multiple-select definition fragment is
                // present.
                FormField(definition.id, definition.name.orEmpty(), options, values = emptyList(), isLoading = false,
                    isMultiple = fragments.multipleSelectFieldDefinition != null)
            }
        }
        return FilledForm(form.id, form.name.orEmpty(), form.uniqueUserRepliesCount ?: 0, fields, createdAt(form), closesAt(form))
    }

    private fun toSummary(form: FormFragment): FormSummary {
        // Results of all fields are flattened into one list; fieldId tells them apart and is empty
        // when the reply has no select definition.
        val results = form.replies.orEmpty().flatMap { reply ->
            val fieldId = reply.definition?.fragments?.selectFieldDefinition?.id.orEmpty()
            // The divisor of each percentage of this field: with 3 repliers, an answer picked
            // twice shows 2 * 100 / 3 = 66, since integer division rounds down.
            val repliers = reply.uniqueUserReplyCount ?: 0
            reply.replies.orEmpty().map { answer ->
                val count = answer.totalCount ?: 0
                FormResult(
                    fieldId = fieldId,
                    text = answer.value?.asCore_SelectFieldValue?.text.orEmpty(),
                    count = count,
                    // Out of the users who replied to the field, so several picks can each pass 50%.
                    percentage = if (repliers > 0) count * 100 / repliers else 0,
                    isOwnReply = answer.isMyOwnReply == true,
                    isCorrect = answer.isCorrectAnswer == true
                )
            }
        }
        return FormSummary(form.id, form.name.orEmpty(), form.uniqueUserRepliesCount ?: 0, results, isLoading = false, createdAt(form), closesAt(form))
    }

    /**
     * A missing creation date falls back to the current time; a string ZonedDateTime.parse cannot
     * read throws DateTimeParseException.
     */
    private fun createdAt(form: FormFragment): DateTime = form.createdAt?.let { ZonedDateTime.parse(it) } ?: ZonedDateTime.now()

    /**
     * No availableUntil means the form has no closing time.
     */
    private fun closesAt(form: FormFragment): DateTime? = form.availableUntil?.let { ZonedDateTime.parse(it) }
}
