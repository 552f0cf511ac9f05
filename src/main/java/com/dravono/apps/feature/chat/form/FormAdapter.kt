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
 * those cards: a form to fill in as a pick of its first field's options, a form replied to as its
 * results. A pick made on a form goes to [onReply] as the form with that answer.
 */
class FormAdapter(private val onReply: (Form) -> Unit = {}) : BaseListAdapter<Any, RecyclerView.ViewHolder>(),
    FormViewHolder.FormCallbacks {

    /** The row as the holders draw it. */
    private fun row(position: Int): Any = when (val item = items[position]) {
        is FilledForm -> RadioFormItem(
            item.name, item.repliesCount, item.closesAt, null, item.createdAt, loading = false,
            item.fields.firstOrNull()?.options.orEmpty().map { FormOption(it.text, checked = false) }
        )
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
        val filled = items[index] as? FilledForm
        val picked = (form as? RadioFormItem)?.options?.indexOfFirst { it.checked } ?: -1
        val field = filled?.fields?.firstOrNull()
        if (filled == null || field == null || picked < 0) {
            items[index] = form
            return
        }
        val answered = field.copy(value = field.options[picked].value)
        onReply(filled.copy(fields = listOf(answered) + filled.fields.drop(1)))
    }

    private companion object {
        const val TYPE_CHECKBOX = 0
        const val TYPE_RADIO = 1
        const val TYPE_NESTED = 2
        const val TYPE_PROGRESS = 3
        const val TYPE_LOADING = 4
    }
}
