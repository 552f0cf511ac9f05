/*
 * Builds the home screen's section list from one events-overview query and publishes it as
 * GeneralViewState. loadEvents fetches on the io scheduler, handles results on the computation
 * scheduler, and sends the stream's next, error and completion signals to onEventsFetched,
 * onEventsError and onRefreshCompleted. The fetched data becomes upcoming, suggested and past
 * EventGroups, followed by a join item and an optional extra section. Existing sections are kept
 * while loading and on error, so a failed reload leaves the last list on screen.
 */
package com.dravono.apps.android.ui.home.general

import android.content.Context
import app.config.AppConfig2
import com.dravono.apps.android.coreapi.GeneralInfoQuery
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.ui.home.general.model.EventGroupType
import com.dravono.apps.android.ui.home.general.model.EventItemSize
import com.dravono.apps.core.data.db.room.model.event.EventType
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.ProductContract
import dateparsing.parse
import app.util.DateProvider
import logging.Logger
import homeitems.EmptySection
import homeitems.EventGroup
import homeitems.EventItem
import homeitems.ExtraSection
import homeitems.HomeItem
import homeitems.HomeJoinItem

class GeneralPresenter(
    context: Context,
    private val config: AppConfig2,
    private val dateProvider: DateProvider
) :
    BaseEventViewModel<GeneralViewState>(),
    ProductContract {

    private val showExtraSections: Boolean = config.hasCustomSlug
    /**
     * Non-null only when config.hasCustomSlug is false; every path that builds sections appends it
     * last when present.
     */
    private val extraSection: ExtraSection? =
        if (!showExtraSections) ExtraSection else null

    override fun reset() = loadEvents()

    fun loadEvents() {
        clearDisposables()
        // Keeps the current sections under the loading flag, so the list does not blank out during
        // a reload.
        setState(if (hasState()) GeneralViewState(state.sections, isLoading = true) else GeneralViewState(isLoading = true))

        val eventsOverview = eventsRepository.getEventsOverview(
            EVENTS_COUNT,
            SUGGESTED_EVENTS_COUNT,
            SPEAKERS_COUNT
        )
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.computationScheduler)

        track(
            eventsOverview.subscribe(
                { data -> onEventsFetched(data) },
                { ex -> onEventsError(ex) },
                { onRefreshCompleted() }
            )
        )
    }

    fun onRefresh() {
        // Starts no fetch itself; new data arrives only on a later loadEvents call.
        eventsRepository.cachedOverview = null
    }

    private fun onEventsError(e: Throwable) {
        Logger.d(e, "Error fetching events!")
        val message = exceptionHandler.getErrorMessage(e)
        // With nothing shown yet, falls back to the empty placeholder plus extra section;
        // otherwise the previous list stays under the error message.
        val sections = state.sections.ifEmpty {
            listOfNotNull(EmptySection, extraSection)
        }

        setState(
            GeneralViewState(
                sections = sections,
                errorMessage = message
            )
        )
    }

    private fun onEventsFetched(data: GeneralInfoQuery.Data) {
        val upcomingEvents = data.upcoming?.run {
            val hasNextPage = pageInfo?.fragments?.pageInfo?.hasNextPage ?: false
            val firstEventDay =
                nodes?.firstOrNull()?.fragments?.eventBasicInfo?.beginsAt?.parse()?.toLocalDate()

            val events = nodes?.filterNotNull()?.map {
                // If the starting day is the same with the first event, the item is big, else small
                val size = if (firstEventDay != null &&
                    it.fragments.eventBasicInfo.beginsAt.parse()?.toLocalDate() == firstEventDay
                ) {
                    EventItemSize.BIG
                } else {
                    EventItemSize.SMALL
                }
                it.fragments.eventBasicInfo.toEventItem(size)
            }?.toMutableList()

            // A null or empty node list yields EmptySection, which later also suppresses
            // HomeJoinItem.
            if (events.isNullOrEmpty()) {
                EmptySection
            } else {
                events.run {
                    // Events that are still running are shown big
                    nodes?.filterNotNull()?.forEach {
                        val edge = it.fragments.eventBasicInfo
                        val eventEnd = edge.endsAt.parse()
                        val eventStart = edge.beginsAt.parse()

                        // True while now is before endsAt plus one day, which already covers the
                        // first check; e.g. ending 18:00 on day 1 and now 10:00 on day 2 gives
                        // true.
                        val eventHasFinished = dateProvider.now().isBefore(eventEnd) || dateProvider.now().isBefore(
                            eventEnd?.plusDays(
                                1
                            )
                        )

                        // Together with having started, this makes events in progress or ended
                        // under a day ago BIG, matched back to the list by id.
                        if (eventHasFinished && dateProvider.now().isAfter(eventStart)) {
                            val idx = indexOfFirst { item -> item.id == edge.id }
                            if (idx >= 0) {
                                val item = get(idx)

                                set(idx, item.copy(size = EventItemSize.BIG))
                            }
                        }
                    }

                    // The first upcoming event becomes the repository's current event and is
                    // always BIG, whatever its date.
                    eventsRepository.currentEventId = first().id
                    set(0, get(0).copy(size = EventItemSize.BIG))
                    EventGroup(EventGroupType.UPCOMING, hasNextPage, this)
                }
            }
        }

        val pastEvents = data.past?.run {
            val hasNextPage = pageInfo?.fragments?.pageInfo?.hasNextPage ?: false
            nodes?.filterNotNull()?.map { node ->
                node.fragments.eventBasicInfo.toEventItem(EventItemSize.SMALL)
            }?.toMutableList()
                ?.run {
                    if (isEmpty()) {
                        // An empty past list drops the group instead of showing an empty section.
                        return@run null
                    }
                    EventGroup(EventGroupType.PAST, hasNextPage, this)
                }
        }

        val suggestedEvents = data.suggested?.run {
            // Here pageInfo and nodes are non-null, so only the whole suggested block can be
            // absent.
            val hasNextPage = pageInfo.fragments.pageInfoBis.hasNextPage ?: false
            nodes.map { node ->
                node.fragments.eventBasicInfo.toEventItem(EventItemSize.CARD)
            }
                .run {
                    if (isEmpty()) {
                        return@run null
                    }
                    EventGroup(EventGroupType.SUGGESTED, hasNextPage, this)
                }
        }

        // Screen order is upcoming, suggested, past, then join item and extra section; null groups
        // are skipped.
        val sections = listOfNotNull(
            upcomingEvents,
            suggestedEvents,
            pastEvents
        ).toMutableList<HomeItem>()

        // A null upcoming block is not EmptySection, so the join item is still added when
        // data.upcoming is null.
        if (upcomingEvents !is EmptySection) {
            sections += HomeJoinItem
        }

        if (extraSection != null) {
            sections += extraSection
        }

        setState(
            GeneralViewState(
                sections = sections
            )
        )
    }

    private fun onRefreshCompleted() {
        val sections = state.sections
        // After a fetch that produced sections only the loading flag changes; with none, the empty
        // placeholder is shown.
        if (sections.isNotEmpty()) {
            setState(state.copy(isLoading = false))
        } else {
            setState(
                GeneralViewState(
                    listOfNotNull(EmptySection, extraSection)
                )
            )
        }
    }

    /**
     * Parses both dates once here and passes the raw type value, possibly null, to
     * EventType.fromValue.
     */
    private fun EventBasicInfo.toEventItem(type: EventItemSize): EventItem {
        val beginDate = beginsAt.parse()
        val endDate = endsAt.parse()

        return EventItem(
            id,
            title,
            bannerUrl,
            beginDate,
            endDate,
            type,
            EventType.fromValue(this.type?.rawValue)
        )
    }

    companion object {
        /**
         * Page sizes for getEventsOverview, in the order events, suggested events, speakers.
         */
        private const val EVENTS_COUNT = 4
        private const val SUGGESTED_EVENTS_COUNT = 2
        private const val SPEAKERS_COUNT = 5
    }
}
