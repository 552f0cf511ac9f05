/*
 * Loads the tabs and filters of the program screen for one view of an event. initialize must run
 * first. It sets the view, the event and the filter communicator, and reads the title and the My
 * visits tabs from the cached event. refresh then fetches the program info. The filters go out
 * through the communicator's relay, and the tabs become the posted list state.
 */
package com.dravono.apps.feature.sessions.list

import app.aggregation.AggregationDateValue
import app.aggregation.AggregationValue
import app.aggregation.TextAggregation
import app.util.nullIfEmptyCollection
import com.dravono.apps.android.coreapi.ProgramListInfoQuery
import com.dravono.apps.core.data.db.room.model.event.MyVisitsConfig
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.apps.core.ui.base.list.ListState
import dateparsing.parse
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

/**
 * The program screen: the tabs of a session list (its days or tracks) and the filters its sheet
 * offers, both from the list's view.
 */
class ProgramFilterViewModel : BaseEventViewModel<ListState<AggregationValue>>() {

    private lateinit var viewId: String
    private lateinit var filterCommunicator: FilterCommunicator
    private var loading: Disposable? = null

    /** The tabs of "My visits" the event shows; null when it shows none. */
    var myVisitsConfig: MyVisitsConfig? = null
        private set

    var eventName: String = ""
        private set

    fun initialize(viewId: String, eventId: String, filterCommunicator: FilterCommunicator) {
        this.viewId = viewId
        this.filterCommunicator = filterCommunicator
        setEventId(eventId)
        val event = eventsRepository.getCachedEvent(eventId)
        // An event with no tabs, or with an empty tab list, leaves myVisitsConfig null.
        myVisitsConfig = event?.tabs?.nullIfEmptyCollection()?.let { MyVisitsConfig(it) }
        // Stays empty when the event isn't cached, until onLoaded replaces it with the title from
        // the reply.
        eventName = event?.title.orEmpty()
    }

    /** Loads the tabs and the filters again; the tabs shown so far stay while loading. */
    fun refresh() {
        // Disposing the earlier load keeps an older reply from posting over a newer one.
        loading?.dispose()
        val items = if (hasState()) state.items else emptyList()
        setState(ListState(items, isRefreshing = true))
        loading = eventsRepository.getProgramInfo(viewId, requireEventId(), null, emptyList())
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = ::onError, onNext = ::onLoaded)
            .track()
    }

    private fun onLoaded(data: ProgramListInfoQuery.Data) {
        eventName = data.eventConfig.title
        filterCommunicator.filtersRelay.accept(data.data.filters.map { it.fragments.eventFilter })
        // A navigation entry becomes a date tab when its date parses, and a text tab otherwise. An
        // entry with neither is dropped by mapNotNull.
        val tabs = data.data.navigation.orEmpty().mapNotNull { navigation ->
            val aggregation = navigation.fragments.aggregation
            aggregation.value.asCore_AggregationDateValue?.date?.parse()
                ?.let { AggregationDateValue(aggregation.aggregationId, it) }
                ?: aggregation.value.asCore_AggregationTextValue
                    ?.let { TextAggregation(aggregation.aggregationId, it.text) }
        }
        postState(ListState(tabs))
    }

    private fun onError(throwable: Throwable) {
        Logger.error(throwable, "Error loading the program's tabs")
        // The tabs shown so far stay, now with the error message, and the throwable is posted
        // along with the state.
        postState(ListState(if (hasState()) state.items else emptyList(), error = exceptionHandler.getErrorMessage(throwable)), throwable)
    }
}
