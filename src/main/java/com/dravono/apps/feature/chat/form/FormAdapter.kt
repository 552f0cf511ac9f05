package com.dravono.apps.feature.chat.form

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import chat.model.CheckboxFormItem
import chat.model.FormItem
import chat.model.FormOption
import chat.model.FormSlot
import chat.model.InputItem
import chat.model.ProgressItem
import chat.model.RadioFormItem
import chat.view.CheckboxFormViewHolder
import chat.view.FormViewHolder
import chat.view.NestedFormViewHolder
import chat.view.ProgressViewHolder
import chat.view.RadioFormViewHolder
import forms.FilledForm
import forms.Form
import forms.FormSummary
import forms.LoadingItem

/**
 * The forms' list: a card per form, by its kind, and a row per answer's share of the replies (the
 * rows nested under a card with results). A session's forms (FormRepliesPresenter) are drawn as
 * those cards: a form to fill in as a card per field, a pick of one of its options or, for a field
 * of several picks, ticks of its options; a form replied to as its results. Once every field of a
 * form is answered, it goes to [onReply] with those answers.
 */
class FormAdapter(private val onReply: (Form) -> Unit = {}) : BaseListAdapter<Any, RecyclerView.ViewHolder>(),
    FormViewHolder.FormCallbacks {

    /** The field at [index] of a form being filled in, drawn as its own card. */
    private data class FieldRow(val form: FilledForm, val index: Int)

    /** The answers held by the cards of forms not sent yet, by form and field id. */
    private val held = mutableMapOf<Pair<String, String>, List<String>>()

    /** A form to fill in takes a card for each of its fields, with the answers its cards hold through a reload. */
    override fun setItems(newItems: List<Any>, skipDiff: Boolean) = super.setItems(newItems.flatMap { item ->
        if (item !is FilledForm) return@flatMap listOf(item)
        val form = item.copy(fields = item.fields.map { field -> held[item.id to field.fieldId]?.let { field.copy(values = it) } ?: field })
        form.fields.indices.map { FieldRow(form, it) }
    }, skipDiff)

    /** The row as the holders draw it. */
    private fun row(position: Int): Any = when (val item = items[position]) {
        is FieldRow -> item.form.fields[item.index].let { field ->
            // The cards of a form of several fields are told apart by their questions.
            val title = if (item.form.fields.size > 1) field.name else item.form.name
            val options = field.options.map { FormOption(it.text, checked = it.value in field.values) }
            if (field.isMultiple) CheckboxFormItem(title, item.form.repliesCount, item.form.closesAt, null, item.form.createdAt, loading = false, options)
            else RadioFormItem(title, item.form.repliesCount, item.form.closesAt, null, item.form.createdAt, loading = false, options)
        }
        is FormSummary -> InputItem(
            item.name, item.repliesCount, item.closesAt, null, item.createdAt, item.isLoading, hidden = false,
            FormSlot(item.closesAt), item.results.map { ProgressItem(it.text, it.percentage, it.isOwnReply, it.isCorrect) }
        )
        else -> item
    }

    override fun getItemViewType(position: Int): Int = when (val row = row(position)) {
        is CheckboxFormItem -> TYPE_CHECKBOX
        is RadioFormItem -> TYPE_RADIO
        is InputItem -> TYPE_NESTED
        is ProgressItem -> TYPE_PROGRESS
        LoadingItem -> TYPE_LOADING
        else -> throw IllegalArgumentException("Not a form row: $row")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_CHECKBOX -> CheckboxFormViewHolder.create(parent, this)
        TYPE_RADIO -> RadioFormViewHolder.create(parent, this)
        TYPE_NESTED -> NestedFormViewHolder.create(parent, this)
        TYPE_LOADING -> object : RecyclerView.ViewHolder(ProgressBar(parent.context)) {}
        else -> ProgressViewHolder.create(parent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BaseViewHolder<Any>)?.bind(row(position), coloring)
    }

    override fun onFormChanged(form: FormItem) {
        // Forms carry no id: the changed form is the one of the same kind, title and date.
        val index = items.indices.firstOrNull { position ->
            val row = row(position)
            row is FormItem && row.javaClass == form.javaClass && row.title == form.title && row.organizer == form.organizer
        } ?: return
        val row = items[index] as? FieldRow
        val options = (form as? RadioFormItem)?.options ?: (form as? CheckboxFormItem)?.options.orEmpty()
        val picked = options.indices.filter { options[it].checked }
        if (row == null) {
            items[index] = form
            return
        }
        val field = row.form.fields[row.index]
        val values = picked.map { field.options[it].value }
        val filled = row.form.copy(fields = row.form.fields.toMutableList().also { it[row.index] = field.copy(values = values) })
        if (filled.fields.all { it.isFilled }) return onReply(filled)
        if (picked.isEmpty()) held.remove(filled.id to field.fieldId) else held[filled.id to field.fieldId] = values
        // The answers so far wait in the form's cards for its other fields.
        items.indices.forEach { position -> (items[position] as? FieldRow)?.takeIf { it.form.id == filled.id }?.let { items[position] = it.copy(form = filled) } }
    }

    private companion object {
        const val TYPE_CHECKBOX = 0
        const val TYPE_RADIO = 1
        const val TYPE_NESTED = 2
        const val TYPE_PROGRESS = 3
        const val TYPE_LOADING = 4
    }
}
