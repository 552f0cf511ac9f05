/*
 * Stands in for Realm of Realm Java (io.realm:realm-android-library), whose native library does not
 * load under Robolectric. Only what the app calls: init, setDefaultConfiguration,
 * getDefaultInstance, getInstance, isInTransaction, beginTransaction, commitTransaction,
 * executeTransaction, deleteAll and close. Each configuration's objects are kept in memory for the
 * process's life; writes outside a transaction fail as in Realm.
 */
package io.realm

import android.content.Context
import java.io.Closeable

class Realm private constructor(val configuration: RealmConfiguration) : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    private var pending: MutableList<Any>? = null

    val isInTransaction: Boolean
        get() = pending != null

    fun beginTransaction() {
        check(pending == null) { "The Realm is already in a write transaction" }
        pending = synchronized(stores) { store(configuration).toMutableList() }
    }

    fun commitTransaction() {
        val changes = checkNotNull(pending) { "Changing Realm data can only be done from inside a transaction." }
        synchronized(stores) {
            store(configuration).apply { clear(); addAll(changes) }
        }
        pending = null
    }

    fun cancelTransaction() {
        pending = null
    }

    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
            commitTransaction()
        } catch (e: Throwable) {
            if (isInTransaction) cancelTransaction()
            throw e
        }
    }

    fun deleteAll() {
        checkNotNull(pending) { "Changing Realm data can only be done from inside a transaction." }.clear()
    }

    override fun close() {
        pending = null
    }

    companion object {
        const val DEFAULT_REALM_NAME = "default.realm"

        private val stores = mutableMapOf<RealmConfiguration, MutableList<Any>>()
        private var defaultConfiguration: RealmConfiguration? = null
        private var initialised = false

        private fun store(configuration: RealmConfiguration) = stores.getOrPut(configuration) { mutableListOf() }

        @JvmStatic
        fun init(context: Context) {
            initialised = true
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultInstance(): Realm =
            getInstance(checkNotNull(defaultConfiguration) { "Call `Realm.init(Context)` before calling this method." })

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm {
            check(initialised) { "Call `Realm.init(Context)` before creating a RealmConfiguration" }
            return Realm(configuration)
        }
    }
}
