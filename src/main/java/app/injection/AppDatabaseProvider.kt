/*
 * Builds the two Room databases and the Realm configuration, each with its own upgrade rules.
 * non-purgeable.db moves from version 1 to 7 through six nested Migration steps. database.db uses
 * two steps up to version 3, and falls back to recreating its tables when it has no path. Room
 * chains the migrations given to a builder by their start and end versions, so an older file goes
 * through each needed step once, in version order. Realm gets no migrations.
 */
package app.injection

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dravono.apps.core.data.db.room.AppDatabase
import com.dravono.apps.core.data.db.room.NonPurgeableDatabase
import io.realm.RealmConfiguration

class AppDatabaseProvider {

    /**
     * Returned by provideNonPurgeableDatabase when non-null; otherwise that method builds a new
     * instance.
     */
    private var nonPurgeableDatabase: NonPurgeableDatabase? = null

    /**
     * Steps for non-purgeable.db. The digits in each name match the Migration constructor
     * arguments, e.g. migration34 moves version 3 to 4.
     */
    private val migration12 = ErrorCodeMigration()
    private val migration23 = ScannedConnectionUserMigration()
    private val migration34 = ScannedConnectionRebuildMigration()
    private val migration45 = OfflineScanRatingMigration()
    private val migration56 = ScannedConnectionPositionMigration()
    private val migration67 = ScannedConnectionEventIdMigration()

    /**
     * Steps for database.db. Its numbering restarts at 1 because each Room database keeps its own
     * version.
     */
    private val appMigration12 = ContactInfoMigration()
    private val appMigration23 = EventMigration()

    /**
     * Existing offlinescan rows get NULL for the new errorCode column.
     */
    class ErrorCodeMigration : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE offlinescan ADD COLUMN errorCode TEXT")
        }
    }

    /**
     * SQLite rejects adding a NOT NULL column without a default, so DEFAULT 1 is required, and
     * every existing row becomes isUser = 1.
     */
    class ScannedConnectionUserMigration : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE scannedconnection ADD COLUMN isUser INTEGER DEFAULT 1 not null")
        }
    }

    /**
     * Rebuilds scannedconnection through a copy, because SQLite's ALTER TABLE cannot change
     * constraints. The new table makes userId the primary key and isUser NOT NULL. Any old column
     * left out of the INSERT list is dropped.
     */
    class ScannedConnectionRebuildMigration : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS scannedconnection_new (" +
                    "userId TEXT NOT NULL, " +
                    "firstName TEXT NOT NULL," +
                    "lastName TEXT NOT NULL," +
                    "image TEXT," +
                    "positionSecondary TEXT," +
                    "company TEXT," +
                    "position TEXT, " +
                    "isUser INTEGER NOT NULL," +
                    "status TEXT, " +
                    "PRIMARY KEY(userId))"
            )

            db.execSQL(
                "INSERT INTO scannedconnection_new (" +
                    "userId, " +
                    "firstName," +
                    "lastName," +
                    "image," +
                    "positionSecondary," +
                    "company," +
                    "position, " +
                    "isUser," +
                    "status) " +
                    "SELECT userId, " +
                    "firstName," +
                    "lastName," +
                    "image," +
                    "positionSecondary," +
                    "company," +
                    "position, " +
                    "isUser," +
                    "status " +
                    "FROM scannedconnection"
            )

            // The old table has to go before the rename, which fails while a table named
            // scannedconnection still exists.
            db.execSQL("DROP TABLE scannedconnection")

            db.execSQL("ALTER TABLE scannedconnection_new RENAME TO scannedconnection")
        }
    }

    /**
     * Existing offlinescan rows get a NULL rating.
     */
    class OfflineScanRatingMigration : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE offlinescan ADD COLUMN rating DOUBLE DEFAULT null")
        }
    }

    /**
     * Uses the same copy-and-rename steps as version 4, but the new table leaves out
     * positionSecondary, so that column and its data are discarded.
     */
    class ScannedConnectionPositionMigration : Migration(5, 6) {

        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS scannedconnection_new (" +
                    "userId TEXT NOT NULL, " +
                    "firstName TEXT NOT NULL," +
                    "lastName TEXT NOT NULL," +
                    "image TEXT," +
                    "company TEXT," +
                    "position TEXT, " +
                    "isUser INTEGER NOT NULL," +
                    "status TEXT, " +
                    "PRIMARY KEY(userId))"
            )
            db.execSQL(
                "INSERT INTO scannedconnection_new (" +
                    "userId, " +
                    "firstName," +
                    "lastName," +
                    "image," +
                    "company," +
                    "position, " +
                    "isUser," +
                    "status) " +
                    "SELECT userId, " +
                    "firstName," +
                    "lastName," +
                    "image," +
                    "company," +
                    "position, " +
                    "isUser," +
                    "status " +
                    "FROM scannedconnection"
            )
            db.execSQL("DROP TABLE scannedconnection")
            db.execSQL("ALTER TABLE scannedconnection_new RENAME TO scannedconnection")
        }
    }

    /**
     * Runs after both rebuilds, so every existing row gets a NULL eventId.
     */
    class ScannedConnectionEventIdMigration : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE scannedconnection ADD COLUMN eventId TEXT")
        }
    }

    /**
     * Passes the application context, so the database holds no reference to a shorter-lived
     * context. Room runs the migrations when the database is first opened, not at build().
     */
    fun provideNonPurgeableDatabase(context: Context): NonPurgeableDatabase {
        return nonPurgeableDatabase ?: Room
            .databaseBuilder(context.applicationContext, NonPurgeableDatabase::class.java, "non-purgeable.db")
            .addMigrations(migration12, migration23, migration34, migration45, migration56, migration67)
            .build()
    }

    /**
     * Only creates contact_info. IF NOT EXISTS keeps the step harmless if the table is already
     * present.
     */
    class ContactInfoMigration : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS contact_info (id TEXT NOT NULL, rating DOUBLE, note TEXT, tags TEXT, PRIMARY KEY(id))"
            )
        }
    }

    /**
     * Only adds a table, so no existing rows in database.db are touched at version 3.
     */
    class EventMigration : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS event (" +
                    "id TEXT NOT NULL, " +
                    "title TEXT NOT NULL, " +
                    "type TEXT NOT NULL, " +
                    "timezone TEXT, " +
                    "tabs TEXT NOT NULL, " +
                    "forceDatesInDeviceTimezone INTEGER NOT NULL, " +
                    "isDefaultSetting INTEGER NOT NULL, " +
                    "PRIMARY KEY(id))"
            )
        }
    }

    private var appDatabase: AppDatabase? = null

    /**
     * A version 1 file is upgraded 1→2→3 in that order. A start version with no registered path
     * drops and recreates all tables instead.
     */
    fun provideAppDatabase(context: Context): AppDatabase {
        return appDatabase ?: run {
            Room.databaseBuilder(context, AppDatabase::class.java, "database.db")
                // Clearing the app database is preferred over crashing; migrations are still applied
                .fallbackToDestructiveMigration()
                .addMigrations(appMigration12, appMigration23)
                .build()
        }
    }

    /**
     * When the stored schema differs from the current models, the Realm file and its data are
     * deleted instead of migrated. Each call builds a new configuration.
     */
    fun provideRealmConfiguration(): RealmConfiguration {
        val realmConfiguration = RealmConfiguration.Builder()
            .deleteRealmIfMigrationNeeded()
            .build()

        return realmConfiguration
    }
}
