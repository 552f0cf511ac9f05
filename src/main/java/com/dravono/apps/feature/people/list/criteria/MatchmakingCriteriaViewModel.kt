/*
 * Keeps the user's matchmaking criteria as a list of tags in ListState, loading them from
 * UserRepository and sending the whole list back after each add or remove. Add and remove change
 * the shown list at once. saveCriteria then sends every tag value and keeps dirty set until the
 * update completes. submit turns on the refreshing flag and either retries a pending save or
 * reloads from the repository. On either failure the error is logged and the handler's message
 * goes into the state, while the current items stay as they are.
 */
package com.dravono.apps.feature.people.list.criteria

import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.utils.autocomplete.Autocomplete
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

class MatchmakingCriteriaViewModel(
    private val userRepository: UserRepository
) : BaseEventViewModel<ListState<TextTag>>(), Autocomplete.AutocompleteListener {

    // Set while local changes have to be pushed; submit then saves instead of reloading.
    private var dirty: Boolean = false
    /**
     * Holds only the latest update call. saveCriteria disposes the previous one, so callbacks from
     * an earlier save no longer reach the state.
     */
    private var updateSubscription: Disposable? = null

    init {
        // Starts with an empty list. In this class, fetching begins only from submit.
        setState(ListState(emptyList()))
    }

    private fun loadCriteria() {
        track(
            userRepository.getMyMatchmakingCriteria()
                .subscribeOn(schedulerProvider.ioScheduler)
                .map { criteria -> criteria.map { TextTag(it, followAppColoring = true) } }
                .subscribeBy(onError = ::onCriteriaFetchError, onNext = ::onMyCriteria)
        )
    }

    private fun onCriteriaFetchError(e: Throwable) {
        Logger.d(e, "Error fetching my matchmaking criteria")
        val message = exceptionHandler.messageFor(e)
        setState(state.copy(isRefreshing = false, error = message))
    }

    private fun onCriteriaUpdated() {
        dirty = false
        setState(state.copy(isRefreshing = false))
    }

    /**
     * Replaces the whole state with a new ListState built from the fetched tags, dropping any
     * earlier error.
     */
    private fun onMyCriteria(criteria: List<TextTag>) {
        setState(ListState(criteria))
    }

    private fun onUpdateError(e: Throwable) {
        Logger.d(e, "Error updating matchmaking criteria")
        val message = exceptionHandler.messageFor(e)
        setState(state.copy(isRefreshing = false, error = message))
    }

    /**
     * dirty is set before the call, so if the update fails, a later submit retries the save
     * instead of reloading and overwriting the local edits.
     */
    private fun saveCriteria() {
        updateSubscription?.dispose()
        dirty = true

        // Sends the full list rather than the single change: adding "hiking" to ["music"] sends
        // ["music", "hiking"].
        updateSubscription = userRepository.updateMatchmakingCriteria(state.items.map { it.value })
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onError = ::onUpdateError, onComplete = ::onCriteriaUpdated)
    }

    /**
     * Acts as a refresh. A pending save is retried; otherwise the list is fetched again.
     */
    fun submit() {
        setState(state.copy(isRefreshing = true, error = null))
        if (dirty) saveCriteria() else loadCriteria()
    }

    override fun getSuggestions(text: String): Observable<List<String>> =
        userRepository.suggestCriteria(text)

    fun addCriteria(criteria: String) {
        // Matches on tag values, so adding "music" a second time changes nothing and sends no
        // update.
        if (state.items.any { it.value == criteria }) return

        val items = state.items + TextTag(criteria, followAppColoring = true)
        setStateImmediately(ListState(items))

        saveCriteria()
    }

    fun removeCriteria(criteria: TextTag) {
        // An unknown tag returns early without a save. Otherwise every tag equal to the given one
        // is dropped.
        if (state.items.indexOf(criteria) < 0) return

        val items = state.items.filter { it != criteria }
        setStateImmediately(ListState(items))

        saveCriteria()
    }
}
