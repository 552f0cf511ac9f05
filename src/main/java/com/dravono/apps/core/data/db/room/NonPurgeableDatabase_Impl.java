/*
 * Implements NonPurgeableDatabase for Room in the same form as AppDatabase_Impl, with two tables,
 * offlinescan and scannedconnection. createOpenHelper builds the RoomOpenHelper whose delegate
 * creates, drops and validates both tables at version 7. createInvalidationTracker lists them for
 * observers, clearAllTables empties them in one transaction, and the two DAO accessors create
 * their implementations once per instance. Table names have to agree across the CREATE, DROP,
 * DELETE, tracker and validation code.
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
import com.dravono.apps.core.data.db.room.dao.OfflineScanDao;
import com.dravono.apps.core.data.db.room.dao.OfflineScanDao_Impl;
import com.dravono.apps.core.data.db.room.dao.UserDao;
import com.dravono.apps.core.data.db.room.dao.UserDao_Impl;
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
 * Written by hand in the form Room's annotation processor (2.3.0) generates for NonPurgeableDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NonPurgeableDatabase_Impl extends NonPurgeableDatabase {
  // Volatile, so the lock-free read in userDao and offlineScanDao sees either null or a completely
  // built DAO.
  private volatile UserDao _userDao;

  private volatile OfflineScanDao _offlineScanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 7 must match @Database on NonPurgeableDatabase. A file at a lower version goes
    // through migrations or the destructive path.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is INTEGER PRIMARY KEY AUTOINCREMENT. SQLite assigns it when a row is inserted with a
        // NULL id, and AUTOINCREMENT never reuses the ids of deleted rows, so a new scan always
        // gets a larger id than any stored before.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offlinescan` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `qrCode` TEXT NOT NULL, `scannedAt` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `company` TEXT, `tags` TEXT, `note` TEXT, `rating` REAL, `errorCode` TEXT)");
        // userId alone is the key, so a second insert with the same userId collides with the
        // existing row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scannedconnection` (`userId` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `image` TEXT, `company` TEXT, `position` TEXT, `isUser` INTEGER NOT NULL, `status` TEXT, `eventId` TEXT, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores this database's own identity hash in the single id-42 row that Room checks on
        // open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9198bb6d4cc9e5b2ba55f8fc2a44e5b0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // On a destructive migration both tables are dropped with their rows, including scans not
        // yet sent, and createAllTables rebuilds them empty.
        _db.execSQL("DROP TABLE IF EXISTS `offlinescan`");
        _db.execSQL("DROP TABLE IF EXISTS `scannedconnection`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a newly created file, after both tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is set up on it. Builder callbacks then see
        // the opened, tracked database.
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
        // Removes any FTS content-sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsOfflinescan = new HashMap<String, TableInfo.Column>(10);
        // id is NOT NULL with key position 1, matching AUTOINCREMENT NOT NULL in createAllTables.
        _columnsOfflinescan.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflinescan.put("qrCode", new TableInfo.Column("qrCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflinescan.put("scannedAt", new TableInfo.Column("scannedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflinescan.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflinescan.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflinescan.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflinescan.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflinescan.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflinescan.put("rating", new TableInfo.Column("rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflinescan.put("errorCode", new TableInfo.Column("errorCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflinescan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflinescan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflinescan = new TableInfo("offlinescan", _columnsOfflinescan, _foreignKeysOfflinescan, _indicesOfflinescan);
        final TableInfo _existingOfflinescan = TableInfo.read(_db, "offlinescan");
        if (! _infoOfflinescan.equals(_existingOfflinescan)) {
          return new RoomOpenHelper.ValidationResult(false, "offlinescan(com.dravono.apps.core.data.db.room.model.OfflineScan).\n"
                  + " Expected:\n" + _infoOfflinescan + "\n"
                  + " Found:\n" + _existingOfflinescan);
        }
        final HashMap<String, TableInfo.Column> _columnsScannedconnection = new HashMap<String, TableInfo.Column>(9);
        // userId is the whole key, at position 1.
        _columnsScannedconnection.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannedconnection.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannedconnection.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannedconnection.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannedconnection.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannedconnection.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannedconnection.put("isUser", new TableInfo.Column("isUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannedconnection.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScannedconnection.put("eventId", new TableInfo.Column("eventId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScannedconnection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScannedconnection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScannedconnection = new TableInfo("scannedconnection", _columnsScannedconnection, _foreignKeysScannedconnection, _indicesScannedconnection);
        final TableInfo _existingScannedconnection = TableInfo.read(_db, "scannedconnection");
        if (! _infoScannedconnection.equals(_existingScannedconnection)) {
          // scannedconnection holds model.HostMeetingSlot rows, so a failure here names that
          // class.
          return new RoomOpenHelper.ValidationResult(false, "scannedconnection(model.HostMeetingSlot).\n"
                  + " Expected:\n" + _infoScannedconnection + "\n"
                  + " Found:\n" + _existingScannedconnection);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9198bb6d4cc9e5b2ba55f8fc2a44e5b0", "7847908441dbb8da55d7151e13dacc55");
    // Same helper setup as AppDatabase_Impl: the builder's database name, and this callback
    // carrying version 7.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables can be observed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "offlinescan","scannedconnection");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together or, on an exception before setTransactionSuccessful, roll
      // back together in endTransaction.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `offlinescan`");
      _db.execSQL("DELETE FROM `scannedconnection`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves the log into the main file. VACUUM follows only when no outer
      // transaction is open, since SQLite forbids it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks these per-DAO converter lists against the converters given to the builder when
    // the database is initialised.
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineScanDao.class, OfflineScanDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserDao userDao() {
    // Returns without locking once the DAO is created. First callers lock on the database and
    // check again, so one UserDao_Impl is shared per instance.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public OfflineScanDao offlineScanDao() {
    if (_offlineScanDao != null) {
      return _offlineScanDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so a thread that waited reuses the instance another thread
        // created.
        if(_offlineScanDao == null) {
          _offlineScanDao = new OfflineScanDao_Impl(this);
        }
        return _offlineScanDao;
      }
    }
  }
}
