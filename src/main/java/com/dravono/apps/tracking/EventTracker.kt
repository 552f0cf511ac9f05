/*
 * Turns app interactions into JSON tracking records and hands them to EventQueue. Each logging
 * method builds one event object from its arguments, serializes it with a Gson copy that writes
 * field names in lower case with underscores and leaves HTML characters unescaped, wraps the
 * string in an EventRecord and passes it to logEvent, which decides when it is uploaded.
 * clearEvents and flushEvents pass straight through to the queue.
 */
package com.dravono.apps.tracking

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.dravono.apps.tracking.event.AdvertisementEventSource
import com.dravono.apps.tracking.event.AdvertisementOpenEvent
import com.dravono.apps.tracking.event.AdvertisementShowEvent
import com.dravono.apps.tracking.event.DocumentOpenEvent
import com.dravono.apps.tracking.event.EventShowEvent
import com.dravono.apps.tracking.event.EventViewShowEvent
import com.dravono.apps.tracking.event.ExhibitorAdvertisementOpenEvent
import com.dravono.apps.tracking.event.ExhibitorAdvertisementShowEvent
import com.dravono.apps.tracking.event.ExhibitorShowEvent
import com.dravono.apps.tracking.event.BravanoViewFilterEvent
import com.dravono.apps.tracking.event.BravanoViewQueryEvent
import com.dravono.apps.tracking.event.PeopleViewFilter
import com.dravono.apps.tracking.event.PeopleViewQueryEvent
import com.dravono.apps.tracking.event.PlanningStreamStart
import com.dravono.apps.tracking.event.PlanningStreamStop
import com.dravono.apps.tracking.event.PlanningViewSearch
import com.dravono.apps.tracking.event.PlanningsViewFilterEvent
import com.dravono.apps.tracking.event.ProductShowEvent
import com.dravono.apps.tracking.event.ProductsViewFilterEvent
import com.dravono.apps.tracking.event.ProductsViewQueryEvent
import com.dravono.apps.tracking.event.SponsorOpenEvent
import com.dravono.apps.tracking.event.TrackingEvent
import com.dravono.apps.tracking.event.UserShowEvent
import storage.EventRecord

/**
 * The gson argument only seeds the configured copy below; client is stored by init.
 */
class EventTracker(client: EventQueue, gson: Gson) {
    private val client: EventQueue

    /**
     * newBuilder keeps the passed instance's settings and overrides only field naming, so a field
     * named eventId is written as event_id.
     */
    private val gson = gson.newBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .disableHtmlEscaping()
        .create()

    init {
        this.client = client
    }

    // id and createdAt keep the record's defaults
    private fun buildRecord(event: TrackingEvent) =
        EventRecord(payload = gson.toJson(event))

    /**
     * clickedOn goes into the payload as its text value, not as a serialized object.
     */
    fun openAdvertisement(eventId: String, informationId: String, clickedOn: AdvertisementEventSource) {

        val record = buildRecord(
            AdvertisementOpenEvent(
                eventId = eventId,
                informationId = informationId,
                clickedOn = clickedOn.text
            )
        )
        // buildRecord runs on the caller's thread before logEvent takes the queue's lock, so
        // serialization stays outside it.
        client.logEvent(record)
    }

    /**
     * duration is turned into a string with an ms suffix, e.g. 1500 becomes "1500ms", matching the
     * delta_time format EventQueue adds.
     */
    fun showAdvertisement(eventId: String, informationId: String, clickedOn: AdvertisementEventSource, duration: Long) {
        val record = buildRecord(
            AdvertisementShowEvent(
                eventId = eventId,
                informationId = informationId,
                clickedOn = clickedOn.text,
                duration = "${duration}ms"
            )
        )
        client.logEvent(record)
    }

    /**
     * Cancels the pending flush timer, resets the count and deletes every stored event; the delete
     * runs on the io scheduler, so this returns before it finishes.
     */
    fun clearEvents() = client.clearEvents()

    /**
     * Neither id is validated here; any string, empty included, is serialized as given.
     */
    fun openDocument(eventId: String, documentId: String) {
        val record = buildRecord(
            DocumentOpenEvent(
                eventId = eventId,
                documentId = documentId
            )
        )
        client.logEvent(record)
    }

    /**
     * Builds the smallest payload here, carrying only eventId.
     */
    fun showEvent(eventId: String) {
        val record = buildRecord(
            EventShowEvent(
                eventId = eventId
            )
        )
        client.logEvent(record)
    }

    /**
     * Calling this twice with the same ids builds and logs two records; nothing here merges them.
     */
    fun showEventView(eventId: String, viewId: String) {
        val record = buildRecord(
            EventViewShowEvent(
                eventId = eventId,
                viewId = viewId
            )
        )
        client.logEvent(record)
    }

    /**
     * Unlike openAdvertisement, there is no clickedOn source; the exhibitor id is sent instead.
     */
    fun openExhibitorAdvertisement(eventId: String, exhibitorId: String, informationId: String) {
        val record = buildRecord(
            ExhibitorAdvertisementOpenEvent(
                eventId = eventId,
                exhibitorId = exhibitorId,
                informationId = informationId
            )
        )
        client.logEvent(record)
    }

    fun showExhibitorAdvertisement(eventId: String, exhibitorId: String, informationId: String) {
        val record = buildRecord(
            ExhibitorAdvertisementShowEvent(
                eventId = eventId,
                exhibitorId = exhibitorId,
                informationId = informationId
            )
        )
        client.logEvent(record)
    }

    fun showExhibitor(eventId: String, exhibitorId: String) {
        val record = buildRecord(
            ExhibitorShowEvent(
                eventId = eventId,
                exhibitorId = exhibitorId
            )
        )
        client.logEvent(record)
    }

    /**
     * Logs one filter value per call; several values need several calls.
     */
    fun filterBravanoView(eventId: String, viewId: String, fieldValueId: String) {
        val record = buildRecord(
            BravanoViewFilterEvent(
                eventId = eventId,
                viewId = viewId,
                fieldValueId = fieldValueId
            )
        )
        client.logEvent(record)
    }

    /**
     * query is serialized verbatim; with HTML escaping off, characters such as & and < stay
     * literal in the JSON string.
     */
    fun queryBravanoView(eventId: String, viewId: String, query: String) {
        val record = buildRecord(
            BravanoViewQueryEvent(
                eventId = eventId,
                viewId = viewId,
                query = query
            )
        )
        client.logEvent(record)
    }

    /**
     * Does nothing while a flush is already running; otherwise it cancels the timer, resets the
     * count and uploads everything stored.
     */
    fun flushEvents() = client.flushEvents()

    /**
     * Same argument set as filterBravanoView, but built into PeopleViewFilter.
     */
    fun filterPeopleView(eventId: String, viewId: String, fieldValueId: String) {
        val record = buildRecord(
            PeopleViewFilter(
                eventId = eventId,
                viewId = viewId,
                fieldValueId = fieldValueId
            )
        )
        client.logEvent(record)
    }

    fun queryPeopleView(eventId: String, viewId: String, query: String) {
        val record = buildRecord(
            PeopleViewQueryEvent(
                eventId = eventId,
                viewId = viewId,
                query = query
            )
        )
        client.logEvent(record)
    }

    /**
     * Start and stop of a planning stream are two separate records; nothing here pairs them or
     * measures the time between.
     */
    fun startPlanningStream(eventId: String, planningId: String) {
        val record = buildRecord(
            PlanningStreamStart(
                eventId = eventId,
                planningId = planningId
            )
        )
        client.logEvent(record)
    }

    /**
     * elapsedTime is supplied by the caller and sent as, e.g., "30000ms" for 30000; the start
     * record is not looked up.
     */
    fun stopPlanningStream(eventId: String, planningId: String, elapsedTime: Long) {
        val record = buildRecord(
            PlanningStreamStop(
                eventId = eventId,
                planningId = planningId,
                elapsedTime = "${elapsedTime}ms"
            )
        )
        client.logEvent(record)
    }

    /**
     * Uses PlanningViewSearch rather than a query event class, with the same eventId, viewId and
     * query arguments.
     */
    fun searchPlanningView(eventId: String, viewId: String, query: String) {
        val record = buildRecord(
            PlanningViewSearch(
                eventId = eventId,
                viewId = viewId,
                query = query
            )
        )
        client.logEvent(record)
    }

    fun filterPlanningsView(eventId: String, viewId: String, fieldValueId: String) {
        val record = buildRecord(
            PlanningsViewFilterEvent(
                eventId = eventId,
                viewId = viewId,
                fieldValueId = fieldValueId
            )
        )
        client.logEvent(record)
    }

    fun showProduct(eventId: String, productId: String) {
        val record = buildRecord(
            ProductShowEvent(
                eventId = eventId,
                productId = productId
            )
        )
        client.logEvent(record)
    }

    fun filterProductsView(eventId: String, viewId: String, fieldValueId: String) {
        val record = buildRecord(
            ProductsViewFilterEvent(
                eventId = eventId,
                viewId = viewId,
                fieldValueId = fieldValueId
            )
        )
        client.logEvent(record)
    }

    fun queryProductsView(eventId: String, viewId: String, query: String) {
        val record = buildRecord(
            ProductsViewQueryEvent(
                eventId = eventId,
                viewId = viewId,
                query = query
            )
        )
        client.logEvent(record)
    }

    /**
     * Takes no clickedOn source, unlike openAdvertisement.
     */
    fun openSponsor(eventId: String, sponsorId: String) {
        val record = buildRecord(
            SponsorOpenEvent(
                eventId = eventId,
                sponsorId = sponsorId
            )
        )
        client.logEvent(record)
    }

    fun showUser(eventId: String, userId: String) {
        val record = buildRecord(
            UserShowEvent(
                eventId = eventId,
                userId = userId
            )
        )
        // logEvent returns once the insert is subscribed on the io scheduler; a database error is
        // only logged and reported, not thrown back here.
        client.logEvent(record)
    }
}
