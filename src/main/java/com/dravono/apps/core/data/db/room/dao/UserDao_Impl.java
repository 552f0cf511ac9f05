/*
 * Maps HostMeetingSlot objects to and from the scannedconnection table. The constructor prepares
 * one insertion adapter and two reusable delete statements. Each write method runs its statement
 * in a transaction once its Rx type is subscribed to, and getAll reads every row into a list.
 * isUser is stored as 1 or 0, and every other field as text or NULL.
 */
package com.dravono.apps.core.data.db.room.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import java.lang.Class;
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
import model.HostMeetingSlot;

/**
 * Written by hand in the form Room's annotation processor (2.3.0) generates for UserDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // The database shared by the adapter, both prepared statements, the transactions and the query.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HostMeetingSlot> __insertionAdapterOfHostMeetingSlot;

  // A SharedSQLiteStatement compiles its SQL once and hands out the same statement while it is not
  // in use; every acquire needs a matching release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHostMeetingSlot = new EntityInsertionAdapter<HostMeetingSlot>(__db) {
      @Override
      public String createQuery() {
        // Every column, userId included, is bound as given; under OR REPLACE, a row that clashes
        // on a unique or primary key is replaced by the new one.
        return "INSERT OR REPLACE INTO `scannedconnection` (`userId`,`firstName`,`lastName`,`image`,`company`,`position`,`isUser`,`status`,`eventId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HostMeetingSlot value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompany());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPosition());
        }
        final int _tmp;
        // true is stored as 1 and false as 0, which matches the != 0 test in getAll.
        _tmp = value.isUser() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEventId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scannedconnection";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scannedconnection WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> insert(final HostMeetingSlot user) {
    // The insert is deferred until subscription and repeated on each subscription; the Single
    // emits the row id SQLite returns.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // A throw from the adapter skips setTransactionSuccessful, so endTransaction rolls the
        // insert back and the error goes to the subscriber.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfHostMeetingSlot.insertAndReturnId(user);
          __db.setTransactionSuccessful();
          return _result;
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
        // The statement is acquired before the transaction begins and released in finally after it
        // ends, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Removes every row; on an empty table it deletes nothing and still completes.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable delete(final String id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null id binds NULL, and since "userId = NULL" is never true in SQL, no row is deleted
        // and the Completable still completes.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<HostMeetingSlot>> getAll() {
    final String _sql = "SELECT * FROM scannedconnection";
    // The query takes no arguments, so it asks for 0 bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<HostMeetingSlot>>() {
      @Override
      public List<HostMeetingSlot> call() throws Exception {
        // The cursor is read directly, without copying, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column position is found by name once before the loop; a missing column throws
          // before any row is read.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfIsUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isUser");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          // Sized to the row count; an empty table gives an empty list, which createSingle emits
          // instead of failing.
          final List<HostMeetingSlot> _result = new ArrayList<HostMeetingSlot>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HostMeetingSlot _item;
            final String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
            final String _tmpFirstName = _cursor.isNull(_cursorIndexOfFirstName) ? null : _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName = _cursor.isNull(_cursorIndexOfLastName) ? null : _cursor.getString(_cursorIndexOfLastName);
            final String _tmpImage = _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage);
            final String _tmpCompany = _cursor.isNull(_cursorIndexOfCompany) ? null : _cursor.getString(_cursorIndexOfCompany);
            final String _tmpPosition = _cursor.isNull(_cursorIndexOfPosition) ? null : _cursor.getString(_cursorIndexOfPosition);
            final boolean _tmpIsUser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUser);
            // Any non-zero number reads as true: 1 gives true and 0 gives false.
            _tmpIsUser = _tmp != 0;
            final String _tmpStatus = _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus);
            final String _tmpEventId = _cursor.isNull(_cursorIndexOfEventId) ? null : _cursor.getString(_cursorIndexOfEventId);
            // Arguments are passed by position and must follow the parameter order of
            // HostMeetingSlot's constructor.
            _item = new HostMeetingSlot(_tmpUserId,_tmpFirstName,_tmpLastName,_tmpImage,_tmpCompany,_tmpPosition,_tmpIsUser,_tmpStatus,_tmpEventId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so a failing column lookup does not leave the cursor open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query to RoomSQLiteQuery's pool only when the callable is garbage collected,
        // because each subscription runs the query again.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converter classes are listed, because every column maps directly to text or an integer.
    return Collections.emptyList();
  }
}
