/*
 * Stands in for RealmConfiguration of Realm Java (io.realm:realm-android-library), whose native
 * library does not load under Robolectric. Only what the app calls: Builder(),
 * deleteRealmIfMigrationNeeded() and build(). One configuration names one in-memory Realm.
 */
package io.realm

class RealmConfiguration private constructor(
    val realmFileName: String,
    val shouldDeleteRealmIfMigrationNeeded: Boolean
) {
    class Builder {
        private var deleteIfMigrationNeeded = false

        fun deleteRealmIfMigrationNeeded(): Builder {
            deleteIfMigrationNeeded = true
            return this
        }

        fun build(): RealmConfiguration = RealmConfiguration(Realm.DEFAULT_REALM_NAME, deleteIfMigrationNeeded)
    }

    override fun equals(other: Any?): Boolean = other is RealmConfiguration && other.realmFileName == realmFileName

    override fun hashCode(): Int = realmFileName.hashCode()
}
