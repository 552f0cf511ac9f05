/*
 * Connects text typed into an AutoCompleteTextView to a suggestion source and pushes the results
 * into an AutocompleteAdapter. attach wraps text changes in an Observable, debounces them by 500
 * ms and sends each settled query to fetchSuggestions. fetchSuggestions cancels the previous
 * request, runs the source on the given scheduler (io by default) and delivers lists on the main
 * thread to the adapter. Every subscription is kept in one CompositeDisposable that detach clears,
 * and attach calls detach first, so only the latest view stays wired.
 */
package com.dravono.apps.core.ui.utils.autocomplete

import android.widget.AutoCompleteTextView
import app.text.addDebouncedTextListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import java.util.concurrent.TimeUnit

/**
 * A reusable autocomplete class that connects an [AutoCompleteTextView],
 * a debounce mechanism, and a data source implementing [AutocompleteListener].
 */
class Autocomplete(
    private val source: AutocompleteListener,
    private val scheduler: Scheduler = Schedulers.io()
) {

    private var view: AutoCompleteTextView? = null
    private var adapter: AutocompleteAdapter? = null
    /**
     * Latest suggestion request, kept so that a newer query can cancel it. It is also added to
     * disposables, so detach cancels it too.
     */
    private var disposable: Disposable? = null
    /**
     * clear() disposes the contents but leaves the container usable, unlike dispose(), so attach
     * can add to it again after detach.
     */
    private val disposables = CompositeDisposable()

    /**
     * Attach this autocomplete helper to a view and adapter.
     */
    fun attach(view: AutoCompleteTextView, adapter: AutocompleteAdapter) {
        // Drops any earlier view, adapter and subscriptions before wiring the new pair.
        detach()
        this.view = view
        this.adapter = adapter

        // For example, "c", "ca" and "cat" typed less than 500 ms apart emit only "cat", 500 ms
        // after the last change. debounce emits on RxJava's computation scheduler, so
        // fetchSuggestions runs off the main thread.
        val d = Observable.create<String> { emitter -> view.observeTextChanges(emitter) }
            .debounce(QUERY_DEBOUNCE, TimeUnit.MILLISECONDS)
            .subscribeBy(onNext = {
                fetchSuggestions(it)
            })

        disposables.add(d)
    }

    /**
     * Detach from the view and clean up all observers.
     */
    fun detach() {
        view = null
        adapter = null
        // Disposes the text subscription and any request still in flight.
        disposables.clear()
    }

    private fun AutoCompleteTextView.observeTextChanges(emitter: ObservableEmitter<String>) {
        addDebouncedTextListener {
            emitter.onNext(it.toString())
        }
    }

    private fun fetchSuggestions(query: String) {
        // The old request is cancelled before the attachment check, so a stale result cannot reach
        // the adapter even when this query is ignored.
        disposable?.dispose()
        if (view == null || adapter == null) {
            Logger.e("AutocompleteManager is not attached to view or adapter, ignoring request.")
            return
        }

        // Adapter updates touch views, so results are observed on the main thread. An error is
        // only logged, and it ends just this request; the text subscription keeps running.
        val d = source.getSuggestions(query)
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Logger.d(it, "Error fetching suggestions")
                },
                onNext = { applySuggestions(it) }
            )

        disposable = d
        disposables.add(d)
    }

    private fun applySuggestions(list: List<String>) {
        adapter?.updateItems(list)
    }

    interface AutocompleteListener {
        /**
         * Retrieve suggestions for a given query.
         *
         * @param query search text entered.
         * @return An observable emitting a list of suggestion strings.
         */
        fun getSuggestions(query: String): Observable<List<String>>
    }

    private companion object {
        /**
         * In milliseconds, as attach passes it with TimeUnit.MILLISECONDS.
         */
        const val QUERY_DEBOUNCE = 500L
    }
}
