package com.dravono.apps.feature.chat.form

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import chat.model.CheckboxFormItem
import chat.model.FormItem
import chat.model.InputItem
import chat.model.ProgressItem
import chat.model.RadioFormItem
import chat.view.CheckboxFormViewHolder
import chat.view.FormViewHolder
import chat.view.NestedFormViewHolder
import chat.view.ProgressViewHolder
import chat.view.RadioFormViewHolder

/**
 * The forms' list: a card per form, by its kind, and a row per answer's share of the replies (the
 * rows nested under a card with results). A pick made on a card is kept in its item, so the card
 * shows it again when rebound.
 */
class FormAdapter : BaseListAdapter<Any, RecyclerView.ViewHolder>(), FormViewHolder.FormCallbacks {

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is CheckboxFormItem -> TYPE_CHECKBOX
        is RadioFormItem -> TYPE_RADIO
        is InputItem -> TYPE_NESTED
        is ProgressItem -> TYPE_PROGRESS
        else -> throw IllegalArgumentException("Not a form row: ${items[position]}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_CHECKBOX -> CheckboxFormViewHolder.create(parent, this)
        TYPE_RADIO -> RadioFormViewHolder.create(parent, this)
        TYPE_NESTED -> NestedFormViewHolder.create(parent, this)
        else -> ProgressViewHolder.create(parent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<Any>).bind(items[position], coloring)
    }

    override fun onFormChanged(form: FormItem) {
        // Forms carry no id: the changed form is the one of the same kind, title and date.
        val index = items.indexOfFirst {
            it is FormItem && it.javaClass == form.javaClass && it.title == form.title && it.organizer == form.organizer
        }
        if (index >= 0) items[index] = form
    }

    private companion object {
        const val TYPE_CHECKBOX = 0
        const val TYPE_RADIO = 1
        const val TYPE_NESTED = 2
        const val TYPE_PROGRESS = 3
    }
}
