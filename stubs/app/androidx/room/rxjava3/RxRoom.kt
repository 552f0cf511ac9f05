/*
 * Stands in for RxRoom of Room's RxJava 3 module (androidx.room:room-rxjava3), which the registry
 * does not serve. Only what the hand-written DAO implementations call: createFlowable, which
 * queries again each time Room's invalidation tracker reports a change in one of the tables, and
 * createSingle, which fails with EmptyResultSetException when the query finds nothing.
 */
package androidx.room.rxjava3

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Callable

class EmptyResultSetException(message: String) : RuntimeException(message)

object RxRoom {
    @JvmField
    val NOTHING = Any()

    @JvmStatic
    fun createFlowable(database: RoomDatabase, vararg tableNames: String): Flowable<Any> =
        Flowable.create({ emitter ->
            val observer = object : InvalidationTracker.Observer(tableNames) {
                override fun onInvalidated(tables: Set<String>) {
                    if (!emitter.isCancelled) emitter.onNext(NOTHING)
                }
            }
            if (!emitter.isCancelled) {
                database.invalidationTracker.addObserver(observer)
                emitter.setDisposable(Disposable.fromAction { database.invalidationTracker.removeObserver(observer) })
            }
            if (!emitter.isCancelled) emitter.onNext(NOTHING)
        }, BackpressureStrategy.LATEST)

    @JvmStatic
    fun <T : Any> createFlowable(
        database: RoomDatabase,
        inTransaction: Boolean,
        tableNames: Array<String>,
        callable: Callable<T>
    ): Flowable<T> {
        val scheduler = Schedulers.from(if (inTransaction) database.transactionExecutor else database.queryExecutor)
        val maybe = Maybe.fromCallable(callable)
        return createFlowable(database, *tableNames)
            .subscribeOn(scheduler)
            .unsubscribeOn(scheduler)
            .observeOn(scheduler)
            .flatMapMaybe { maybe }
    }

    @JvmStatic
    fun <T : Any> createSingle(callable: Callable<T?>): Single<T> = Single.create { emitter ->
        try {
            val result = callable.call()
            if (result != null) emitter.onSuccess(result)
            else emitter.tryOnError(EmptyResultSetException("Query returned empty result set."))
        } catch (e: EmptyResultSetException) {
            emitter.tryOnError(e)
        }
    }
}
