/*
 * Maps OfflineScan objects to and from the offlinescan table through Room's statement and cursor
 * API. The constructor builds one adapter per write (insert, update, delete), each holding its SQL
 * and binding a scan's values to its placeholders. Insert and update both go through
 * bindOfflineScan, so they bind the ten columns in the same order. Each write runs in its own
 * transaction on subscription. Both reads go through readOfflineScans, which turns cursor rows
 * back into OfflineScan, with one Converters instance turning the date and the tag list into text
 * and back.
 */
package com.dravono.apps.core.data.db.room.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.dravono.apps.core.data.db.room.Converters;
import com.dravono.apps.core.data.db.room.model.OfflineScan;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import java.lang.Class;
import java.lang.Double;
import java.lang.Exception;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.lang.Void;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import org.threeten.bp.ZonedDateTime;

/**
 * Written by hand in the form Room's annotation processor (2.3.0) generates for OfflineScanDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineScanDao_Impl implements OfflineScanDao {
  // The database that every adapter, transaction and query in this class goes through.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OfflineScan> __insertionAdapterOfOfflineScan;

  // One instance serves both bindOfflineScan and readOfflineScans, so a value written as text is
  // read back through the matching inverse converter.
  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<OfflineScan> __deletionAdapterOfOfflineScan;

  private final EntityDeletionOrUpdateAdapter<OfflineScan> __updateAdapterOfOfflineScan;

  public OfflineScanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineScan = new EntityInsertionAdapter<OfflineScan>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new row id; a non-zero id
        // is stored as given and, under OR REPLACE, replaces any row that already holds it. For
        // example, id 0 adds a fresh row and id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `offlinescan` (`id`,`qrCode`,`scannedAt`,`firstName`,`lastName`,`company`,`tags`,`note`,`rating`,`errorCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineScan value) {
        bindOfflineScan(stmt, value);
      }
    };
    this.__deletionAdapterOfOfflineScan = new EntityDeletionOrUpdateAdapter<OfflineScan>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `offlinescan` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineScan value) {
        // Only the primary key is bound, so the delete matches on id alone and ignores the scan's
        // other fields.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfOfflineScan = new EntityDeletionOrUpdateAdapter<OfflineScan>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw, and the Completable
        // reports that as an error. Placeholders 1 to 10 carry the new values and placeholder 11
        // selects the row.
        return "UPDATE OR ABORT `offlinescan` SET `id` = ?,`qrCode` = ?,`scannedAt` = ?,`firstName` = ?,`lastName` = ?,`company` = ?,`tags` = ?,`note` = ?,`rating` = ?,`errorCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineScan value) {
        bindOfflineScan(stmt, value);
        // Placeholder 11 is the WHERE id. Because the same id also goes to placeholder 1, the key
        // does not change: a scan with id 7 runs "SET id = 7 … WHERE id = 7", and if there is no
        // row 7, nothing changes and no error occurs.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  // Fills placeholders 1 to 10 in the column order shared by the insert and update SQL, so a
  // change to that order here or in either query breaks the other. Each nullable field is bound as
  // SQL NULL when absent.
  private void bindOfflineScan(SupportSQLiteStatement stmt, OfflineScan value) {
    stmt.bindLong(1, value.getId());
    if (value.getQrCode() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getQrCode());
    }
    final String _tmp;
    // scannedAt is stored as the text Converters makes of it; a null result is stored as NULL.
    _tmp = __converters.fromDateTime(value.getScannedAt());
    if (_tmp == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, _tmp);
    }
    if (value.getFirstName() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getFirstName());
    }
    if (value.getLastName() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getLastName());
    }
    if (value.getCompany() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getCompany());
    }
    final String _tmp_1;
    // The tag list is stored as a single text value from Converters; a null result becomes NULL.
    _tmp_1 = __converters.fromStringList(value.getTags());
    if (_tmp_1 == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, _tmp_1);
    }
    if (value.getNote() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getNote());
    }
    // rating is bound as a REAL, and an absent rating stays NULL, so it reads back as null and not
    // as 0.0.
    if (value.getRating() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindDouble(9, value.getRating());
    }
    if (value.getErrorCode() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getErrorCode());
    }
  }

  @Override
  public Single<Long> insert(final OfflineScan scan) {
    // fromCallable defers the insert until subscription and runs it again on each new
    // subscription; no scheduler is set here, so the subscriber's thread does the work.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped, endTransaction in
        // finally rolls back, and the exception reaches the subscriber as an error.
        __db.beginTransaction();
        try {
          // The returned row id is how a caller learns the id of a scan inserted with id 0.
          long _result = __insertionAdapterOfOfflineScan.insertAndReturnId(scan);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final OfflineScan scan) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the scan's id and runs the DELETE; an id that matches no row removes
          // nothing, and the Completable still completes.
          __deletionAdapterOfOfflineScan.handle(scan);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final OfflineScan scan) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // An id that matches no row updates nothing, and the Completable still completes.
          __updateAdapterOfOfflineScan.handle(scan);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<OfflineScan>> getAll() {
    final String _sql = "SELECT * FROM offlinescan";
    // The query takes no arguments, so it asks for 0 bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle runs the callable on subscription; the list is never null, so an empty table
    // emits an empty list rather than an error.
    return RxRoom.createSingle(new Callable<List<OfflineScan>>() {
      @Override
      public List<OfflineScan> call() throws Exception {
        return readOfflineScans(_statement);
      }

      @Override
      protected void finalize() {
        // Returns the query to RoomSQLiteQuery's shared pool only when the callable is garbage
        // collected, because each subscription to the Single runs the query again.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<OfflineScan>> observeAll() {
    final String _sql = "SELECT * FROM offlinescan";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable runs the query on subscription and again each time Room reports a change to
    // the offlinescan table, so after each insert, update or delete through Room the whole list is
    // emitted again. false means the read is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"offlinescan"}, new Callable<List<OfflineScan>>() {
      @Override
      public List<OfflineScan> call() throws Exception {
        return readOfflineScans(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private List<OfflineScan> readOfflineScans(RoomSQLiteQuery _statement) {
    // The cursor is not copied into memory, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, not once per row; a missing column
      // throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCode");
      final int _cursorIndexOfScannedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "scannedAt");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      // Sized to the row count so the list does not need to grow; zero rows give an empty list.
      final List<OfflineScan> _result = new ArrayList<OfflineScan>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpQrCode = _cursor.isNull(_cursorIndexOfQrCode) ? null : _cursor.getString(_cursorIndexOfQrCode);
        // The NULL check comes first, so Converters receives null for a missing date.
        final ZonedDateTime _tmpScannedAt = __converters.toDateTime(_cursor.isNull(_cursorIndexOfScannedAt) ? null : _cursor.getString(_cursorIndexOfScannedAt));
        final String _tmpFirstName = _cursor.isNull(_cursorIndexOfFirstName) ? null : _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpLastName = _cursor.isNull(_cursorIndexOfLastName) ? null : _cursor.getString(_cursorIndexOfLastName);
        final String _tmpCompany = _cursor.isNull(_cursorIndexOfCompany) ? null : _cursor.getString(_cursorIndexOfCompany);
        final List<String> _tmpTags = __converters.toStringList(_cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags));
        final String _tmpNote = _cursor.isNull(_cursorIndexOfNote) ? null : _cursor.getString(_cursorIndexOfNote);
        // getDouble returns 0.0 for a NULL cell, so the isNull check is what keeps a missing
        // rating null.
        final Double _tmpRating = _cursor.isNull(_cursorIndexOfRating) ? null : _cursor.getDouble(_cursorIndexOfRating);
        final String _tmpErrorCode = _cursor.isNull(_cursorIndexOfErrorCode) ? null : _cursor.getString(_cursorIndexOfErrorCode);
        // Arguments are passed by position and must follow the parameter order of OfflineScan's
        // constructor.
        _result.add(new OfflineScan(_tmpId,_tmpQrCode,_tmpScannedAt,_tmpFirstName,_tmpLastName,_tmpCompany,_tmpTags,_tmpNote,_tmpRating,_tmpErrorCode));
      }
      return _result;
    } finally {
      // Closed in finally, so a failing lookup or conversion does not leave the cursor open.
      _cursor.close();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converter classes are listed, because Converters is created directly in the field above.
    return Collections.emptyList();
  }
}
