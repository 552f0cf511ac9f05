/*
 * Implements EventDao for the event table. bindEvent writes the twelve insert parameters, storing
 * type and tabs as text through Converters and each boolean as 1 or 0. readEvent inverts this and
 * treats any non-zero integer as true. get and getEvents run a query that is bound at call time
 * and rerun on each subscription, and insert runs in a transaction on subscription. observe
 * registers the event table with RxRoom so its query reruns after every change to that table.
 */
package com.dravono.apps.core.data.db.room.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.dravono.apps.core.data.db.room.Converters;
import com.dravono.apps.core.data.db.room.model.event.Event;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.lang.Void;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Written by hand in the form Room's annotation processor (2.3.0) generates for EventDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl implements EventDao {
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE for all twelve columns and delegates binding to bindEvent.
  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  // Converts type and tabs to and from the text stored in their columns.
  private final Converters __converters = new Converters();

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // Parameter numbers follow this column order, id at 1 through registrationUrl at 12, and
        // bindEvent binds in the same order.
        return "INSERT OR REPLACE INTO `event` (`id`,`title`,`type`,`timezone`,`tabs`,`forceDatesInDeviceTimezone`,`isDefaultSetting`,`toggledTimezoneDisplay`,`isAttending`,`isAdmin`,`canRegister`,`registrationUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        bindEvent(stmt, value);
      }
    };
  }

  // Fills all twelve parameters. Nullable text fields become NULL when absent, while type and tabs
  // are bound straight from their converters, so the converters must return non-null text.
  // Example: title null, isAdmin true and canRegister false bind 2=NULL, 10=1 and 11=0.
  private void bindEvent(SupportSQLiteStatement stmt, Event value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getId());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTitle());
    }
    stmt.bindString(3, __converters.fromEventType(value.getType()));
    if (value.getTimezone() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getTimezone());
    }
    stmt.bindString(5, __converters.fromTabs(value.getTabs()));
    // SQLite has no boolean type, so each flag is stored as integer 1 or 0; readEvent reads them
    // back with != 0.
    stmt.bindLong(6, value.getForceDatesInDeviceTimezone() ? 1 : 0);
    stmt.bindLong(7, value.isDefaultSetting() ? 1 : 0);
    stmt.bindLong(8, value.getToggledTimezoneDisplay() ? 1 : 0);
    stmt.bindLong(9, value.isAttending() ? 1 : 0);
    stmt.bindLong(10, value.isAdmin() ? 1 : 0);
    stmt.bindLong(11, value.getCanRegister() ? 1 : 0);
    if (value.getRegistrationUrl() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getRegistrationUrl());
    }
  }

  // Maps the current row into an Event, so the cursor must already be on a row. type and tabs are
  // read without NULL checks and go straight to their converters, so those columns are expected to
  // hold text. Each flag comes back true for any non-zero value: a stored 1 gives true and 0 gives
  // false.
  private Event readEvent(Cursor _cursor) {
    final String _tmpId = _cursor.isNull(_cursor.getColumnIndexOrThrow("id")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("id"));
    final String _tmpTitle = _cursor.isNull(_cursor.getColumnIndexOrThrow("title")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("title"));
    final String _tmpTimezone = _cursor.isNull(_cursor.getColumnIndexOrThrow("timezone")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("timezone"));
    final List<MyVisitTabType> _tmpTabs = __converters.toTabs(_cursor.getString(_cursor.getColumnIndexOrThrow("tabs")));
    final String _tmpRegistrationUrl = _cursor.isNull(_cursor.getColumnIndexOrThrow("registrationUrl")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("registrationUrl"));
    return new Event(_tmpId, _tmpTitle, __converters.toEventType(_cursor.getString(_cursor.getColumnIndexOrThrow("type"))),
        _tmpTimezone, _tmpTabs,
        _cursor.getInt(_cursor.getColumnIndexOrThrow("forceDatesInDeviceTimezone")) != 0,
        _cursor.getInt(_cursor.getColumnIndexOrThrow("isDefaultSetting")) != 0,
        _cursor.getInt(_cursor.getColumnIndexOrThrow("toggledTimezoneDisplay")) != 0,
        _cursor.getInt(_cursor.getColumnIndexOrThrow("isAttending")) != 0,
        _cursor.getInt(_cursor.getColumnIndexOrThrow("isAdmin")) != 0,
        _cursor.getInt(_cursor.getColumnIndexOrThrow("canRegister")) != 0,
        _tmpRegistrationUrl);
  }

  // Nothing runs until subscription; the insert commits only if it returns normally, and otherwise
  // endTransaction rolls it back and the subscriber gets the error.
  @Override
  public Completable insert(final Event event) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEvent.insert(event);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // The id is bound once here, and each subscription reruns the lookup with it.
  @Override
  public Maybe<Event> get(final String id) {
    final String _sql = "SELECT * FROM event WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // Maybe.fromCallable completes empty when the callable returns null, which is what an unknown
    // or null id produces.
    return Maybe.fromCallable(new Callable<Event>() {
      @Override
      public Event call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Event _result;
          if(_cursor.moveToFirst()) {
            _result = readEvent(_cursor);
          } else {
            _result = null;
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
  public Single<List<Event>> getEvents(final int limit) {
    final String _sql = "SELECT * FROM event LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite's LIMIT returns at most this many rows: 0 gives none, a negative value removes the
    // cap, and limit 5 on a table of 3 rows gives 3. With no ORDER BY, SQLite decides which rows
    // are picked when the table holds more.
    _statement.bindLong(1, limit);
    return RxRoom.createSingle(new Callable<List<Event>>() {
      @Override
      public List<Event> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presized from the row count; the list is never null, so the Single succeeds even when
          // there are no rows.
          final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(readEvent(_cursor));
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
  public Flowable<Event> observe() {
    // Acquired once per observe call and shared by every rerun of the callable until finalize
    // returns it to the pool.
    final String _sql = "SELECT * FROM event ORDER BY rowid DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // inTransaction is false and event is the only table watched. RxRoom runs the callable on
    // subscription and again whenever the event table is invalidated. An empty table makes the
    // callable return null, and that null is not emitted.
    return RxRoom.createFlowable(__db, false, new String[]{"event"}, new Callable<Event>() {
      @Override
      public Event call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Event _result;
          if(_cursor.moveToFirst()) {
            _result = readEvent(_cursor);
          } else {
            _result = null;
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

  // No converters need to be provided from outside; Converters is instantiated by the field
  // initialiser.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
