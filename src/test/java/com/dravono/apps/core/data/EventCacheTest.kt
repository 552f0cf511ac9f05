/*
 * Checks that EventCache serves an event only after its own load from the local repository has run
 * on the io scheduler, and forgets it on removal. The io scheduler is a TestScheduler, so the load
 * queued by the first read waits until the test calls triggerActions; this lets the test observe
 * the cache both before and after that load.
 */
package com.dravono.apps.core.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.local.LocalDataRepository
import app.scheduling.SchedulerProvider
import app.util.DateProvider
import com.dravono.apps.core.data.db.room.AppDatabase
import com.dravono.apps.core.data.db.room.NonPurgeableDatabase
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.data.db.room.model.event.EventType
import io.realm.RealmConfiguration
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventCacheTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Running Room's query and transaction executors inline keeps Room's own asynchronous work on
     * the calling thread, so only work queued on io stays pending.
     */
    private val appDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries()
        .setQueryExecutor(Runnable::run).setTransactionExecutor(Runnable::run).build()
    private val nonPurgeableDatabase = Room.inMemoryDatabaseBuilder(context, NonPurgeableDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Nothing scheduled on this scheduler runs until the test triggers it by hand.
     */
    private val io = TestScheduler()
    private val schedulers = SchedulerProvider(io, Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline())
    private val db = LocalDataRepository(RealmConfiguration.Builder().build(), DateProvider(), nonPurgeableDatabase, appDatabase, schedulers)

    @After
    fun closeDatabases() {
        appDatabase.close()
        nonPurgeableDatabase.close()
    }

    private fun event(id: String) = Event(id, "Event $id", EventType.HYBRID, "Europe/Paris", emptyList(), false)

    @Test
    fun anEventStoredAfterStartIsServedOnlyOnceItsLoadHasRun() {
        val cache = EventCache(db, schedulers)
        db.insertEvent(event("e1")).blockingAwait()

        // The first read starts the load and answers from the cache as it stands.
        assertNull(cache.getCachedEvent("e1"))
        // Runs the load queued by the first read; afterwards the cache holds e1 as stored, so the
        // second read returns it.
        io.triggerActions()
        assertEquals(event("e1"), cache.getCachedEvent("e1"))

        // After removal the next read misses again and returns null.
        cache.remove("e1")
        assertNull(cache.getCachedEvent("e1"))
    }
}
