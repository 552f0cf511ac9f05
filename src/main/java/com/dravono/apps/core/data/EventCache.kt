/*
 * Keeps up to 100 events in an LRU memory cache keyed by id, filled from the local database. On
 * creation it loads a first batch and then follows database changes. getCachedEvent answers from
 * memory at once and refreshes that entry in the background.
 */
package com.dravono.apps.core.data

import androidx.collection.LruCache
import app.data.local.LocalDataRepository
import app.scheduling.SchedulerProvider
import com.dravono.apps.core.data.db.room.model.event.Event
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.kotlin.subscribeBy
import timber.log.Timber

class EventCache(
    private val db: LocalDataRepository,
    private val schedulerProvider: SchedulerProvider
) {
    private val cache = LruCache<String, Event>(100)

    /**
     * concat subscribes to observeEvents only after the first batch completes. An error stops both
     * and is only logged.
     */
    init {
        Flowable.concat(
            db.getEvents(100)
                .flatMapPublisher {
                    Flowable.fromIterable(it)
                },
            db.observeEvents()
        )
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onError = {
                    Timber.d(it, "Error loading events from database")
                },
                onNext = {
                    cache.put(it.id, it)
                }
            )
    }

    fun fetchEvent(eventId: String) {
        get(eventId)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onError = {
                    Timber.d(it, "Error loading event: $eventId")
                }
            )
    }

    /**
     * The refresh is asynchronous, so the first call for an uncached id returns null. A later call
     * returns the event once the load has finished.
     */
    fun getCachedEvent(eventId: String): Event? {
        fetchEvent(eventId)
        return cache[eventId]
    }

    /**
     * Only drops the memory entry; a later database change or get can add it back.
     */
    fun remove(eventId: String) {
        cache.remove(eventId)
    }

    fun get(eventId: String): Maybe<Event> {
        return db.getEvent(eventId)
            .doOnSuccess { cache.put(eventId, it) }
    }
}
