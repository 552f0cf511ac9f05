/*
 * Implements AppDatabase for Room: it opens the SQLite file through a RoomOpenHelper, creates,
 * drops and checks the five tables, tells the invalidation tracker which tables to watch, empties
 * them on request and hands out the DAOs. On a first open createAllTables builds the tables and
 * writes the identity hash. On later opens Room compares that hash, runs migrations or a
 * destructive rebuild when the version changes, and then onValidateSchema must accept every table.
 * Table names have to stay in step across the CREATE, DROP, DELETE and tracker lists. Each DAO is
 * created once per instance and then shared.
 */
package com.dravono.apps.core.data.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import com.dravono.apps.core.data.db.room.dao.ConnectionDao;
import com.dravono.apps.core.data.db.room.dao.ConnectionDao_Impl;
import com.dravono.apps.core.data.db.room.dao.ContactDao;
import com.dravono.apps.core.data.db.room.dao.ContactDao_Impl;
import com.dravono.apps.core.data.db.room.dao.ContactTagDao;
import com.dravono.apps.core.data.db.room.dao.ContactTagDao_Impl;
import com.dravono.apps.core.data.db.room.dao.ContactTagLinkDao;
import com.dravono.apps.core.data.db.room.dao.ContactTagLinkDao_Impl;
import com.dravono.apps.core.data.db.room.dao.EventDao;
import com.dravono.apps.core.data.db.room.dao.EventDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the form Room's annotation processor (2.3.0) generates for AppDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile. A thread that reads it without the lock in its accessor then sees
  // either null or a fully built DAO, never a half-constructed one.
  private volatile ConnectionDao _connectionDao;

  private volatile ContactDao _contactDao;

  private volatile ContactTagDao _contactTagDao;

  private volatile ContactTagLinkDao _contactTagLinkDao;

  private volatile EventDao _eventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 given to the delegate becomes the file's user_version and must equal the version in
    // AppDatabase's @Database. RoomOpenHelper compares it with the stored version to choose
    // between creating, upgrading and downgrading.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns, types, NOT NULL flags and keys here must match the expected TableInfo in
        // onValidateSchema exactly. For example, position, company and image are nullable in both
        // places, and type is NOT NULL in both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`id` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `position` TEXT, `company` TEXT, `image` TEXT, `status` TEXT, `connected` TEXT, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact_tag` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The two-column primary key makes each contact and tag pair unique, so linking the same
        // tag to a contact a second time hits the key instead of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact_tag_link` (`contactId` TEXT NOT NULL, `tagId` TEXT NOT NULL, PRIMARY KEY(`contactId`, `tagId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact_info` (`id` TEXT NOT NULL, `rating` REAL, `note` TEXT, `tags` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `timezone` TEXT, `tabs` TEXT NOT NULL, `forceDatesInDeviceTimezone` INTEGER NOT NULL, `isDefaultSetting` INTEGER NOT NULL, `toggledTimezoneDisplay` INTEGER NOT NULL, `isAttending` INTEGER NOT NULL, `isAdmin` INTEGER NOT NULL, `canRegister` INTEGER NOT NULL, `registrationUrl` TEXT, PRIMARY KEY(`id`))");
        // room_master_table holds a single row, id 42, whose identity_hash must equal the first
        // hash passed to RoomOpenHelper below. On open, Room reads it back and throws if it
        // matches neither that hash nor the second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f447acd578235aab93adfd62952b8698')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to a destructive migration. The five entity tables and their
        // rows are dropped, then createAllTables runs; room_master_table stays and INSERT OR
        // REPLACE overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `contact`");
        _db.execSQL("DROP TABLE IF EXISTS `contact_tag`");
        _db.execSQL("DROP TABLE IF EXISTS `contact_tag_link`");
        _db.execSQL("DROP TABLE IF EXISTS `contact_info`");
        _db.execSQL("DROP TABLE IF EXISTS `event`");
        // mCallbacks is null when no callback was added to the builder. Otherwise every registered
        // callback is told, in order, that the data was discarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is initialised on it, because the tracker
        // and later queries work through it. Builder callbacks' onOpen runs last, on a database
        // already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before the migration steps and removes any FTS content-sync triggers found in the
        // file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(9);
        // The Column arguments are name, SQLite type, NOT NULL, position in the primary key
        // (1-based, 0 for none), default value and origin. Here id alone carries 1.
        _columnsContact.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("connected", new TableInfo.Column("connected", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the live table must have no foreign keys or indices either. One added in
        // a migration makes validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContact = new TableInfo("contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "contact");
        if (! _infoContact.equals(_existingContact)) {
          return new RoomOpenHelper.ValidationResult(false, "contact(contact.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        final HashMap<String, TableInfo.Column> _columnsContactTag = new HashMap<String, TableInfo.Column>(2);
        _columnsContactTag.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTag.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactTag = new TableInfo("contact_tag", _columnsContactTag, _foreignKeysContactTag, _indicesContactTag);
        final TableInfo _existingContactTag = TableInfo.read(_db, "contact_tag");
        if (! _infoContactTag.equals(_existingContactTag)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_tag(app.contacts.ContactTag).\n"
                  + " Expected:\n" + _infoContactTag + "\n"
                  + " Found:\n" + _existingContactTag);
        }
        final HashMap<String, TableInfo.Column> _columnsContactTagLink = new HashMap<String, TableInfo.Column>(2);
        // contactId and tagId carry key positions 1 and 2, matching the column order of PRIMARY
        // KEY(`contactId`, `tagId`) in createAllTables.
        _columnsContactTagLink.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTagLink.put("tagId", new TableInfo.Column("tagId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactTagLink = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactTagLink = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactTagLink = new TableInfo("contact_tag_link", _columnsContactTagLink, _foreignKeysContactTagLink, _indicesContactTagLink);
        final TableInfo _existingContactTagLink = TableInfo.read(_db, "contact_tag_link");
        if (! _infoContactTagLink.equals(_existingContactTagLink)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_tag_link(app.contacts.ContactTagLink).\n"
                  + " Expected:\n" + _infoContactTagLink + "\n"
                  + " Found:\n" + _existingContactTagLink);
        }
        final HashMap<String, TableInfo.Column> _columnsContactInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsContactInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactInfo.put("rating", new TableInfo.Column("rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactInfo.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactInfo.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactInfo = new TableInfo("contact_info", _columnsContactInfo, _foreignKeysContactInfo, _indicesContactInfo);
        final TableInfo _existingContactInfo = TableInfo.read(_db, "contact_info");
        if (! _infoContactInfo.equals(_existingContactInfo)) {
          // contact_info is the table behind model.Connection, so a failure here names that class
          // next to the table.
          return new RoomOpenHelper.ValidationResult(false, "contact_info(model.Connection).\n"
                  + " Expected:\n" + _infoContactInfo + "\n"
                  + " Found:\n" + _existingContactInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(12);
        _columnsEvent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("tabs", new TableInfo.Column("tabs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("forceDatesInDeviceTimezone", new TableInfo.Column("forceDatesInDeviceTimezone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("isDefaultSetting", new TableInfo.Column("isDefaultSetting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("toggledTimezoneDisplay", new TableInfo.Column("toggledTimezoneDisplay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("isAttending", new TableInfo.Column("isAttending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("isAdmin", new TableInfo.Column("isAdmin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("canRegister", new TableInfo.Column("canRegister", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("registrationUrl", new TableInfo.Column("registrationUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvent = new TableInfo("event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(_db, "event");
        if (! _infoEvent.equals(_existingEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "event(com.dravono.apps.core.data.db.room.model.event.Event).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        // Reached only when all five tables matched, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f447acd578235aab93adfd62952b8698", "653a37c61faa50a304058c89e99f917a");
    // The helper gets the builder's database name and this callback, whose version is the
    // delegate's 4. A null name, as from an in-memory builder, gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen in the builder creates the helper. The file is opened on the first
    // readable or writable database request, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so both maps are empty and the tracker
    // watches exactly these five tables. Observable DAO queries can only name tables from this
    // list.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "contact","contact_tag","contact_tag_link","contact_info","event");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // The writable database is fetched before the transaction, so a failure to open propagates
    // before anything is deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction. An exception skips setTransactionSuccessful, so
      // endTransaction rolls every delete back and no table is left half cleared. If the caller
      // already holds a transaction, this one nests inside it and commits only with the outer one.
      super.beginTransaction();
      // No table has foreign keys, so the order of the deletes does not matter.
      _db.execSQL("DELETE FROM `contact`");
      _db.execSQL("DELETE FROM `contact_tag`");
      _db.execSQL("DELETE FROM `contact_tag_link`");
      _db.execSQL("DELETE FROM `contact_info`");
      _db.execSQL("DELETE FROM `event`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint copies the write-ahead log's pages into the main database file. The
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // open. Otherwise it rebuilds the file without the pages the deleted rows used.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ConnectionDao.class, ConnectionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactDao.class, ContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactTagDao.class, ContactTagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactTagLinkDao.class, ContactTagLinkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ConnectionDao connectionDao() {
    // Fast path: once set, the DAO is returned without locking. The first callers lock on the
    // database and check again, so threads racing here still share one ConnectionDao_Impl bound to
    // this instance.
    if (_connectionDao != null) {
      return _connectionDao;
    } else {
      synchronized(this) {
        if(_connectionDao == null) {
          _connectionDao = new ConnectionDao_Impl(this);
        }
        return _connectionDao;
      }
    }
  }

  @Override
  public ContactDao contactDao() {
    // Same lock-and-recheck as connectionDao, so every caller shares one ContactDao_Impl per
    // database.
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }

  @Override
  public ContactTagDao contactTagDao() {
    if (_contactTagDao != null) {
      return _contactTagDao;
    } else {
      synchronized(this) {
        if(_contactTagDao == null) {
          _contactTagDao = new ContactTagDao_Impl(this);
        }
        return _contactTagDao;
      }
    }
  }

  @Override
  public ContactTagLinkDao contactTagLinkDao() {
    if (_contactTagLinkDao != null) {
      return _contactTagLinkDao;
    } else {
      synchronized(this) {
        if(_contactTagLinkDao == null) {
          _contactTagLinkDao = new ContactTagLinkDao_Impl(this);
        }
        return _contactTagLinkDao;
      }
    }
  }

  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          // EventDao_Impl is built once per database, under the lock, and then reused by every
          // caller.
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }
}
