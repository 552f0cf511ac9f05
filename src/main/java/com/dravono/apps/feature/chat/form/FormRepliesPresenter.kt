/*
 * Shows a paged list of forms for one session and lets the user submit replies to a form. Pages
 * come from eventsRepository.getForms, keyed by sessionId and currentKey, and are mapped through
 * FormMapper. setSessionId must be called before any page loads, because reading the lateinit
 * sessionId earlier throws. Submitting swaps the form for a loading reply item and sends the
 * filled values. The result then either upserts the returned reply items or puts the form back
 * with an error message.
 */
package com.dravono.apps.feature.chat.form

import com.dravono.apps.android.coreapi.AddReplyToFormMutation
import com.dravono.apps.android.coreapi.FormsQuery
import com.dravono.apps.android.coreapi.type.Core_ReplyFormFieldInput
import com.dravono.apps.core.data.toPaginatedListResponse
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.SimpleListViewModel
import forms.FilledForm
import forms.Form
import forms.FormListItem
import forms.FormReplyItem
import forms.FormSummary
import forms.LoadingItem
import logging.Logger
import io.reactivex.rxjava3.core.Observable
import paging.Page
import io.reactivex.rxjava3.kotlin.subscribeBy

class FormRepliesPresenter(
    private val mapper: FormMapper,
) : SimpleListViewModel<FormListItem>() {

    private lateinit var sessionId: String
    private var paginationEnabled: Boolean = false

    override fun isStateEnabled() = paginationEnabled

    override fun nextPageObservable(): Observable<Page<FormListItem>> =
        eventsRepository.getForms(sessionId, currentKey).map { data ->
            toFormsPage(data)
        }

    override fun onNextPageStart() {
        super.onNextPageStart()
        // Appends one placeholder at the end while the next page loads. mergePages removes it once
        // the page arrives.
        val itemsToDisplay = state.items + LoadingItem
        setState(state.copy(items = itemsToDisplay))
    }

    override fun onPageError(throwable: Throwable) {
        Logger.d(throwable, "Error fetching forms!")
        val errorMessage = exceptionHandler.messageFor(throwable)
        // On failure the placeholders are removed, so only loaded items stay, next to the error
        // message.
        val itemsToDisplay = state.items.filterNot { it is LoadingItem }
        setState(state.copy(items = itemsToDisplay, isRefreshing = false, error = errorMessage))
    }

    override fun onResetStart() {
        super.onResetStart()
        // A reset drops all previous items and any error, showing two placeholders and the
        // refreshing flag.
        setState(
            state = ListState(
                items = listOf(LoadingItem, LoadingItem),
                isRefreshing = true,
            )
        )
    }

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    fun submitReplies(form: Form) {
        // Each value of a filled field becomes its own input with the same fieldId; for example,
        // two fields with 2 and 1 values give 3 inputs.
        val fields = form.fields.filter { it.isFilled }
        val replies = fields.flatMap { field -> field.values.map { Core_ReplyFormFieldInput(fieldId = field.fieldId, value = it) } }
        // With no filled values nothing is sent and the state is left unchanged.
        if (replies.isNotEmpty()) {
            val replyItem = form.toFormReplyItem(isLoading = true)
            // Only a Form item with the same id is swapped for the loading reply item.
            val updatedItems = state.items.map { if (it is Form && it.id == form.id) replyItem else it }
            setState(state.copy(items = updatedItems, error = null))

            // The request and the mapping run on the io scheduler, and results are delivered on
            // the main scheduler before setState is called.
            val replySingle = eventsRepository.addFormReply(form.id, replies)
                .subscribeOn(schedulerProvider.ioScheduler)
                .map { data ->
                    toReplyForms(data)
                }
                .observeOn(schedulerProvider.mainScheduler)
            // Subscribes with an error handler first, then a success handler
            replySingle.subscribeBy(
                { error -> showReplyError(error, form) },
                { onReplySubmitted(it) },
            )
        }
    }

    private fun showReplyError(e: Throwable, form: Form) {
        Logger.d(e, "Error replying to form: $form")
        val errorMessage = exceptionHandler.messageFor(e)
        // Only a FilledForm has its fields' isLoading cleared; any other form is put back
        // unchanged.
        val updatedForm = if (form is FilledForm) {
            val updatedFields = form.fields.map {
                it.copy(isLoading = false)
            }
            form.copy(fields = updatedFields)
        } else {
            form
        }
        // Replaces the item that is a FormSummary with the form's id, so the loading reply item is
        // swapped back for the form.
        val items = state.items.map { item ->
            if (item is FormSummary && item.id == updatedForm.id) {
                updatedForm
            } else {
                item
            }
        }
        setState(state.copy(items = items, error = errorMessage))
    }

    private fun onReplySubmitted(list: List<FormReplyItem>) {
        val items = state.items.toMutableList()

        for (form in list) {
            // Upsert by id: for example, if the items hold reply A and the result is [A', B], then
            // A' replaces A in place and B is appended at the end.
            val index = items.indexOfFirst { f -> f is FormReplyItem && f.id == form.id }
            if (index >= 0) {
                items[index] = form
            } else {
                items.add(form)
            }
        }
        setState(state.copy(items = items, error = null))
    }

    override fun notifyItemsInserted(startPosition: Int, count: Int) {
        // No-op
    }

    override fun mergePages(current: List<FormListItem>, new: List<FormListItem>): List<FormListItem> {
        // Placeholders added by onNextPageStart are dropped after the base merge.
        val items = super.mergePages(current, new)
            .filterNot { it is LoadingItem }
        return items
    }

    private fun toFormsPage(data: FormsQuery.Data): Page<FormListItem> {
        val formConnection = data.core_planning.forms
        val forms = formConnection.nodes
            .map { it.fragments.formFragment }
            .flatMap(mapper::map)
        return formConnection.pageInfo.fragments.pageInfoBis.toPaginatedListResponse<FormListItem>(forms, formConnection.totalCount).toPage()
    }

    private fun toReplyForms(data: AddReplyToFormMutation.Data): List<FormReplyItem> =
        mapper.map(data.reply.form.fragments.formFragment)

}
