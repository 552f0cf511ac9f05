/*
 * Buffers tracking events in the local database and uploads them in batches through TrackingApi.
 * logEvent stores each record and either arms a 10000 ms timer or, past three counted events, lets
 * the insert's completion call flushEvents, which posts every stored record in chunks of 500 and
 * calls deleteByIds for each chunk after its send. eventCount, isFlushing and flushTimer are read
 * and written only under the instance lock.
 */
package com.dravono.apps.tracking

import com.dravono.apps.tracking.data.db.TrackingDatabase
import app.util.CrashReporter
import logging.Logger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject
import remote.TrackingApi
import app.scheduling.SchedulerProvider
import storage.EventRecord
import org.threeten.bp.ZonedDateTime
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit

class EventQueue(
    private val database: TrackingDatabase,
    private val api: TrackingApi,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * Counts records logged since the last cancelFlushTimer; above 3, the insert's completion
     * starts a flush.
     */
    private var eventCount: Int = 0
    private var isFlushing: Boolean = false
    /**
     * Not nulled after dispose; disposing it again does nothing in RxJava.
     */
    private var flushTimer: Disposable? = null

    // Every payload is followed by a newline, the last one included
    private fun List<EventRecord>.joinEvents(): String {
        val sb = StringBuilder()
        for (event in this) {
            sb.append(event.payload)
            sb.append('\n')
        }
        return sb.toString()
    }

    /**
     * Also resets the count, so after a flush or a clear the fourth new event triggers the next
     * flush.
     */
    private fun cancelFlushTimer() {
        eventCount = 0
        flushTimer?.dispose()
    }

    @Synchronized
    fun clearEvents() {
        cancelFlushTimer()
        database.eventDao().deleteAll()
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                // onError
                { Logger.error(it, "Error clearing tracking database") },
                // onComplete
                { Logger.debug("Tracking database cleared!") }
            )
    }

    @Synchronized
    fun flushEvents() {
        // A second call is ignored while isFlushing is true. The flag is set under the lock
        // here and cleared inside the chain below.
        if (isFlushing) return
        isFlushing = true
        cancelFlushTimer()
        database.eventDao().getAll()
            .subscribeOn(schedulerProvider.ioScheduler)
            .doFinally {
                // `this` is still the EventQueue here, so this takes the @Synchronized monitor;
                // doFinally also runs on error, so a failed flush does not block later ones.
                synchronized(this) { isFlushing = false }
            }
            .flatMapCompletable {
                pushEvents(it)
            }
            .subscribeBy(
                // onError
                { Logger.error(it, "Error flushing tracking data") },
                // onComplete
                { Logger.debug("Successfully flushed tracking data") }
            )
    }

    @Synchronized
    fun logEvent(event: EventRecord) {
        flushTimer?.dispose()
        eventCount += 1
        insertEvent(event)
        // From the fourth event since the last reset, a flush starts once the insert completes.
        // Fewer events, or events logged during a flush, wait on the 10000 ms flushTimer.
        if (eventCount <= 3 || isFlushing) {
            flushTimer = Completable.timer(10000, TimeUnit.MILLISECONDS, schedulerProvider.computationScheduler)
                .subscribeBy(onComplete = { flushEvents() })
        }
    }

    private fun insertEvent(event: EventRecord) {
        database.eventDao()
            .insert(event)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                // onError
                {
                    Logger.error(it, "Error logging the tracking event!")
                    CrashReporter.logException(it)
                },
                // onComplete
                {
                    Logger.debug("Logged event: $event")
                    // flushEvents is @Synchronized on the same instance and the lock is reentrant,
                    // so this nested call does not deadlock.
                    synchronized(this) { if (eventCount > 3) flushEvents() }
                }
            )
    }

    private fun pushEvents(it: List<EventRecord>): Completable {
        // Chunks are merged, so they are all subscribed at once rather than in sequence, and the
        // first failing chunk ends the flush.
        return when {
            it.isEmpty() -> Completable.complete()
            else -> {
                it.map { event ->
                    val delta = ZonedDateTime.now().toInstant().toEpochMilli() - event.createdAt
                    // Example: a record created 2500 ms before the flush gets delta_time "2500ms";
                    // id and createdAt are kept so deleteByIds matches the stored rows.
                    val json = JSONObject(event.payload).put("delta_time", "${delta}ms")
                    EventRecord(
                        id = event.id,
                        payload = json.toString(),
                        createdAt = event.createdAt
                    )
                }.chunked(500).map { chunkedEvents ->
                    val eventPayload = chunkedEvents.joinEvents()
                    // Example: 1200 records give chunks of 500, 500 and 200; a chunk's delete step
                    // runs only after its send completes, so a failed send leaves those rows for
                    // the next flush.
                    api.sendEvents(events = eventPayload).andThen(
                        Completable.fromAction {
                            database.eventDao().deleteByIds(chunkedEvents.map { eventRecord -> eventRecord.id })
                        }
                    )
                }.let { completables -> Completable.merge(completables) }
            }
        }
    }
}
