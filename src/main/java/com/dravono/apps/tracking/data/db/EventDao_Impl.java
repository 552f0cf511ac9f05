/*
 * Implements EventDao against one RoomDatabase. insert, deleteAll and getAll return Rx types that
 * do nothing until subscribed. Then they run their SQL on the subscribing thread, each write in
 * its own transaction. deleteByIds instead runs at once on the caller's thread. The insert and
 * delete-all statements are compiled once per instance and reused. The select is acquired per
 * getAll call and released when its callable is finalized.
 */
package com.dravono.apps.tracking.data.db;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.lang.Void;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import storage.EventRecord;

/**
 * Written by hand in the form Room's annotation processor (2.3.0) generates for EventDao. Room's
 * rxjava3 module is not served here, so the Rx types are built with fromCallable, as RxRoom does.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl implements EventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EventRecord> __insertionAdapterOfEventRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventRecord = new EntityInsertionAdapter<EventRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. For
        // example, an EventRecord with id 0 gets a fresh id. An id already in the table aborts the
        // insert, and the Completable errors.
        return "INSERT OR ABORT INTO `events` (`id`,`payload`,`createdAt`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventRecord value) {
        // Parameters are bound 1-based, in the column order of the INSERT above.
        stmt.bindLong(1, value.getId());
        if (value.getPayload() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPayload());
        }
        stmt.bindLong(3, value.getCreatedAt());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM events";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final EventRecord event) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
          // transaction back. The error then reaches the subscriber.
          __insertionAdapterOfEventRecord.insert(event);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // The statement goes back to its shared holder only after the transaction ends, even on
          // failure.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<EventRecord>> getAll() {
    final String _sql = "SELECT * FROM events";
    // The query is acquired once per getAll call, not once per subscription. It is released when
    // the callable is finalized, so the same Single can be subscribed again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<EventRecord>>() {
      @Override
      public List<EventRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, and a missing column
          // throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          // An empty table yields an empty list, not an error.
          final List<EventRecord> _result = new ArrayList<EventRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventRecord _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPayload;
            if (_cursor.isNull(_cursorIndexOfPayload)) {
              _tmpPayload = null;
            } else {
              _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new EventRecord(_tmpId,_tmpPayload,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM events WHERE id IN (");
    // There is one placeholder per id, so the SQL changes with the list size. For example, ids [3,
    // 7, 9] give IN (?,?,?), bound at indexes 1 to 3. A new statement is compiled on each call.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id is bound as NULL, which id IN (...) never matches.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
