/*
 * Loads one event through the repository, turns it into a view state of sections, colouring, an
 * advertisement and a profile mask, and then fetches tweets when the event has a hashtag.
 * selectEvent stores the id and slug, calls refresh, which runs fetchEvent, and subscribes to the
 * event status stream so that a later change for the same id triggers another refresh. fetchEvent
 * disposes the earlier event and tweet subscriptions before it starts. Results arrive on the main
 * scheduler in onEventFetched, which stores the hashtag, title and slug that fetchTweets and the
 * getters read later. Tweet results and timezone toggles each replace only their own kind of item
 * in the current sections.
 */
package com.dravono.apps.android.ui.home.event

import android.content.Context
import com.dravono.apps.android.coreapi.EventQuery
import com.dravono.apps.android.coreapi.type.Core_EventViewsLayout
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.data.model.twitter.Tweet
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.ProductContract
import com.dravono.apps.feature.people.mask.Mask
import com.dravono.apps.feature.people.mask.NoMask
import com.dravono.apps.feature.people.mask.ProfileMask
import com.dravono.apps.tracking.EventTracker
import logging.Logger
import details.EventDetails as EventData
import app.contact.view.Address2
import app.contact.view.EventItem
import eventcontent.Advertisement
import eventcontent.Advertisement.CallToAction as RedirectUrlAdvertisement
import eventcontent.Advertisement.ExhibitorCallToAction as ExhibitorAdvertisement
import eventcontent.EventInfoItem
import eventcontent.HashtagItem
import eventcontent.LoadingItem
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.bravano.Exhibitor
import app.util.CrashReporter
import java.net.URLEncoder

/**
 * stateEnabled is fixed at false, so isStateEnabled always returns false for this view model.
 */
class EventViewModel(
    private val context: Context ,
    private val analytics: EventTracker,
    private val eventSectionGenerator : EventContentMapper
) : BaseEventViewModel<EventViewState>(), ProductContract {

    /**
     * Holds the last fetched event and stays null until onEventFetched runs, so
     * toggleTimezoneDisplay does nothing before the first successful fetch.
     */
    private var event: Event? = null
    /**
     * Cleared at the start of each fetchEvent and set from the fetched event, and fetchTweets
     * reads it at call time.
     */
    private var twitterHashtag: String? = null
    private var eventDisposable: Disposable? = null
    private var eventTitle: String? = null
    private var eventSlug: String? = null
    private var tweetsDisposable: Disposable? = null
    private var statusDisposable: Disposable? = null
    private val stateEnabled=false

    /**
     * Kept across fetches, so the delayed loading state uses the previous event's layout, starting
     * with LIST.
     */
    private var displayMode: DisplayMode = DisplayMode.LIST

    init {
        setStateImmediately(EventViewState(eventName = null, sections = emptyList(), displayMode = displayMode, coloring = null, isLoading = false))
    }

    private fun onEventFetchCompleted() {
        Logger.info("Successfully fetched event.")
    }

    private fun onEventFetchError(e:Throwable){
        Logger.error(e, "Error fetching an event!")
        // Only errorMessage changes, so the sections already in the state, such as a posted
        // loading item, stay in place.
        val errorMessage =  exceptionHandler.getErrorMessage(e)
        setState(state.copy(errorMessage =errorMessage))
    }

    private fun onEventFetched(eventData: EventData){
        event=eventData.event
        eventData.data.core_event.let { event ->
            displayMode=if(event.contents.viewsLayout== Core_EventViewsLayout.GRID) DisplayMode.GRID else DisplayMode.LIST
            twitterHashtag=event.twitterHashtag
            eventTitle=event.title
            // The fetched id is stored even when the fetch ran by slug alone, so later refreshes,
            // the status observer and logEventView have an id.
            setEventId(event.id)
          eventSlug = event.slug
             val advertisement=buildAdvertisement(eventData.data)
            val mask=createMask(eventData.data)
            // A missing userStatus counts as not attending, which turns scanning off and makes
            // shouldDisplayGetJot return true.
            val isAttending= event.userStatus?.isAttending ?:false
            // The result is a pair: first holds the sections, with nulls dropped below, and second
            // holds the colouring.
            val sections= eventSectionGenerator.loadEventContent(eventData)
            val newState=EventViewState(
                eventName=event.title,
                sections=sections.first.filterNotNull(),
                displayMode=displayMode,
                coloring = sections.second,
                advertisement = advertisement,
                mask=mask,
                isScanEnabled = isAttending,
                isAttending = isAttending
            )
            setState(newState)
            // Tweets are requested only after the new state is set, and a null or empty hashtag
            // skips the request.
            if(!twitterHashtag.isNullOrEmpty()){
                fetchTweets()
            }
        }
    }



    private fun onTimezoneUpdated(event: Event) {
        this.event = event

        // Only the first EventInfoItem gets the new event. If there is none, the method returns
        // with the state unchanged, although this.event has already been replaced.
        val eventInfo = state.sections
            .filterIsInstance<EventInfoItem>()
            .firstOrNull()
            ?.copy(event = event)
            ?: return
        // Every EventInfoItem in the list is replaced by that single copy, and all other sections
        // keep their order.
        val newEventSection = state.sections.map { section ->
            when (section) {
                is EventInfoItem -> eventInfo
                else -> section
            }
        }

        // This also clears any earlier error and the advertisement.
        setState(state.copy(sections = newEventSection, errorMessage = null, advertisement =  null))
    }

    private fun onTimezoneChangeError(throwable: Throwable) {
        Logger.error(throwable, "Error updating timezone setting for the event!")
        val errorMessage = exceptionHandler.getErrorMessage(throwable)
        setState(state.copy(errorMessage = errorMessage))
    }

    private fun onTweetsError(throwable: Throwable, hashtag: String) {
        Logger.error(throwable, "Error fetching tweets")
        // The errored item replaces only sections whose hashtag matches. If no such section
        // exists, only isLoading changes.
        val hashtagItem = HashtagItem(hashtag, error = true, isLoading = false, tweets = emptyList())
        val newContents = state.sections.map { content ->
            when {
                content !is HashtagItem -> content
                content.hashtag == hashtag -> hashtagItem
                else -> content
            }
        }

        setStateImmediately(state.copy(sections = newContents, isLoading = false))
    }

    private fun onTweetsFetched(hashtag: String, tweetData: List<Tweet>?) {

        // tweetData may be null. It is passed through as is, and the check below treats it the
        // same as an empty list.
        val hashtagItem = HashtagItem(hashtag, error = false, isLoading = false, tweets = tweetData)
        val newSections = state.sections.map { section ->
            when {
                section !is HashtagItem -> section
                section.hashtag == hashtag -> hashtagItem
                else -> section
            }
        }.toMutableList()

        if (tweetData.isNullOrEmpty()) {
            //Remove the hashtag section when no tweets were fetched
            newSections.remove(hashtagItem)
        }

        setStateImmediately(state.copy(sections = newSections, isLoading = false))
    }

    private fun buildAdvertisement(data: EventQuery.Data): Advertisement? {
        val isEventAsserted = eventsRepository.isEventAsserted(data.core_event.id)
        if (isEventAsserted) {
            // Ads are not displayed for already asserted event
            return null
        }
        // Only the first advertisement is used, and the redirect form is tried before the
        // exhibitor form. For example, if the first entry is an exhibitor ad, the redirect cast
        // yields null, the first let returns null, and the elvis operator builds the exhibitor
        // variant. If neither cast matches, the result is null.
        val advertisementData = data.core_event.advertisements?.firstOrNull()
        val advertisement = advertisementData?.asCore_RedirectUrlAdvertisement.let {
            if (it != null) {
                RedirectUrlAdvertisement(it.id, it.imageUrl, it.redirectUrl)
            } else {
                null
            }
        } ?: advertisementData?.asCore_ExhibitorAdvertisement.let {
            if (it != null) {
                ExhibitorAdvertisement(it.id, Exhibitor.fromInfo(it.exhibitor.fragments.basicExhibitorInfo), it.imageUrl)
            } else {
                null
            }
        }

        return advertisement
    }

    private fun fetchEvent(eventId:String?, eventSlug:String?) {
        // Disposing both subscriptions first keeps a slower response for an earlier request from
        // updating the state after this request starts.
        tweetsDisposable?.dispose()
        eventDisposable?.dispose()
        twitterHashtag = null
        // Either an id or a slug on its own is enough to fetch.
        if (eventId == null&&eventSlug==null) {
            // If we're here, it means the ui gave us a null value for the event id and slug which is should not.
            // Don't crash here? Just log and go on.
            CrashReporter.logMessage("Unexpected error: view model received null for both event id and event slug!!")
            setState(EventViewState(eventName = null, sections = listOf()))
            return
        }

        // Only show the loading indicator if we don't get a cache hit and we have to go to the API
        postStateDelayed(EventViewState(eventName = null, isLoading = true, sections = listOf(LoadingItem), displayMode = displayMode, coloring = null), 150, schedulerProvider.computationScheduler)

        val fetchEvent=eventsRepository.getEvent(eventId, eventSlug)
            .subscribeOn(schedulerProvider.ioScheduler)
            // The content mapper sets the event's colours, which observers take on the main thread.
            .observeOn(schedulerProvider.mainScheduler)

        // The positional callbacks follow subscribeBy's order: error, then completion, then the
        // emitted value.
        eventDisposable = fetchEvent.subscribeBy(
                ::onEventFetchError,
                ::onEventFetchCompleted,
                ::onEventFetched
        )

        // The subscription is kept in the field so fetchEvent can dispose it alone, and it is also
        // passed to addDisposable.
        addDisposable(eventDisposable!!)
    }

    /**
     * A null or true hasPendingChanges gives a ProfileMask. Only an explicit false, or a missing
     * person, gives NoMask.
     */
    private fun createMask(data: EventQuery.Data):Mask{
        val person=data.core_event.eventPerson?.fragments?.eventPerson
        person?.let { eventPerson->
            return if(eventPerson.hasPendingChanges != false){
                ProfileMask(
                    image = eventPerson.photoUrl,
                    firstName = eventPerson.firstName,
                    lastName = eventPerson.lastName,
                    position = eventPerson.jobTitle,
                    company = eventPerson.organization,
                    biography = eventPerson.biography,
                    landline = eventPerson.landlinePhone?.formattedNumber,
                    mobile = eventPerson.mobilePhone?.formattedNumber,
                    location = eventPerson.address?.fragments?.address?.let { Address2.fromQl(it) },
                    website = eventPerson.websiteUrl,
                    email = eventPerson.email
                )

            }else{
                NoMask.INSTANCE
            }
        }?: return NoMask.INSTANCE
    }

    fun toggleTimezoneDisplay() {
        val event = event ?: return

        // The flag is flipped on a copy, and this.event is replaced only if the save succeeds,
        // through onTimezoneUpdated.
        val editedEvent = event.copy(toggledTimezoneDisplay = event.toggledTimezoneDisplay.not())

        val upsertEvent = eventsRepository.saveEvent(editedEvent)
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
        upsertEvent.subscribeBy(
                ::onTimezoneChangeError,
                { onTimezoneUpdated(editedEvent) }
        )
    }

    fun selectEvent(eventId: String?, slug: String?) {
        // A link to a session or an exhibitor names no event: it opens from the selected one.
        setEventId(eventId ?: eventsRepository.getSelectedEventId().takeIf { slug == null })
        this.eventSlug = slug
        refresh()
        // The old status subscription is disposed so only one RefreshObserver listens. The new one
        // captures the eventId as it is set just above.
        statusDisposable?.dispose()
        statusDisposable = track(eventsRepository.eventStatusStream().subscribeBy(
                RefreshErrorLogger,
                onNext = RefreshObserver(this.eventId)
        ))
    }

    fun logEventView(eventView: EventItem) {
        // Without an id the view is only logged as a warning, and nothing is sent to analytics.
        if (eventId == null) {
            Logger.warn("Can't log event, eventId == null!\n\t$eventView")
        } else {
            analytics.showEventView(eventId!!, eventView.viewId)
        }
    }

    /**
     * Returns whatever addAssertedEvent returns for the given id.
     */
    fun isEventSaved(eventId: String) = eventsRepository.addAssertedEvent(eventId)

    // REFRESH/REFETCH CODE
    override fun selectEvent(eventId: String?) {
        // The selection is also written to the repository, which the two-argument selectEvent
        // reads back when no id is given.
        super.selectEvent(eventId)
        eventsRepository.setSelectedEventId(eventId)
    }

    /**
     * Resetting refetches with the current id and slug, going through the same disposal and
     * loading steps as refresh.
     */
    override fun reset() = refresh()

    fun refresh() {
        fetchEvent(eventId, eventSlug)
    }

    fun getEventTitle(): String? = eventTitle

    fun getEventSlug(): String? = eventSlug

    /** The join card is offered to a user who does not attend the event. */
    fun shouldDisplayGetJot(): Boolean = !state.isAttending

    /** The join card is the event's own advertisement, kept on screen for a user who does not attend. */
    fun shouldDisplayAdvertisement(): Boolean = shouldDisplayGetJot()

    override fun isStateEnabled(): Boolean = stateEnabled

    // #################################### Twitter ########################
    fun fetchTweets() {
        // Only one tweet request can update the hashtag sections at a time.
        tweetsDisposable?.dispose()

        val hashtag = twitterHashtag
        if (hashtag == null) {
            Logger.warn("Can't fetch twitter info: either event or its twitter tag is null!")
            return
        }

        // The hashtag is URL-encoded as UTF-8, so "#dev" becomes "%23dev".
        val query = URLEncoder.encode(hashtag, "utf-8")
        // The number of tweets requested comes from an integer resource.
        val maxCount = context.resources.getInteger(R.integer.tweets_display_limit)
        val searchTweetsRequest = eventsRepository
                .getTweets(query, maxCount)
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)

        // The local hashtag is captured in the callbacks, so results are matched to the hashtag
        // that was requested even after fetchEvent resets twitterHashtag to null.
        tweetsDisposable = track(searchTweetsRequest.subscribeBy({ onTweetsError(it, hashtag) }, { onTweetsFetched(hashtag, it.tweets) }))
    }

    companion object {
        /**
         * Errors from the status stream are logged only as a fixed warning, and the throwable
         * itself is not passed to Logger.
         */
        private object RefreshErrorLogger : (Throwable) -> Unit {
            override fun invoke(throwable: Throwable) {
                Logger.warn("Error observing refresh event!")
            }
        }
    }

    /**
     * It is an inner class so it can call this view model's refresh. It compares against the id
     * captured at subscription, so changes to other events are ignored.
     */
    private inner class RefreshObserver(private val eventId: String?) : (String) -> Unit {
        override fun invoke(changedEventId: String) {
            if (changedEventId == eventId) {
                refresh()
            }
        }
    }

}
