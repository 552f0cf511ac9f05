package com.dravono.apps.core.data.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dravono.apps.core.data.db.room.model.event.Event
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

@Dao
interface EventDao {
    @Query("SELECT * FROM event WHERE id = :id")
    fun get(id: String): Maybe<Event>

    @Query("SELECT * FROM event LIMIT :limit")
    fun getEvents(limit: Int): Single<List<Event>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(event: Event): Completable

    /**
     * A replaced row gets a new rowid, so the last row is the event written last: each write
     * emits the event it wrote.
     */
    @Query("SELECT * FROM event ORDER BY rowid DESC LIMIT 1")
    fun observe(): Flowable<Event>
}
