/*
 * Implements ConnectionDao by binding statements and reading cursors directly against a
 * RoomDatabase. The constructor builds two reusable adapters: an INSERT OR REPLACE whose four
 * parameters bindConnection fills, and a DELETE keyed on the id column alone. Writes are wrapped
 * in Completables that open a transaction only when subscribed, so nothing touches the database
 * before that. Reads acquire a pooled RoomSQLiteQuery and bind it when the method is called. The
 * query then runs on each subscription, rows map through readConnection, and the query goes back
 * to the pool when the callable is finalized.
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
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import java.lang.Class;
import java.lang.Double;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.lang.Void;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import model.Connection;

/**
 * Written by hand in the form Room's annotation processor (2.3.0) generates for ConnectionDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConnectionDao_Impl implements ConnectionDao {
  // Every adapter, transaction and query in this class runs against this database, which is set
  // once in the constructor.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Connection> __insertionAdapterOfConnection;

  // Turns the tags list into the text stored in the tags column and back again; bindConnection and
  // readConnection use it as a pair.
  private final Converters __converters = new Converters();

  // Deletes by the id column only: its bind step reads nothing but getId, so no other field of the
  // passed Connection affects which row is removed.
  private final EntityDeletionOrUpdateAdapter<Connection> __deletionAdapterOfConnection;

  public ConnectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConnection = new EntityInsertionAdapter<Connection>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the parameter numbers: id is 1, rating 2, note 3 and tags 4,
        // matching the indices bindConnection uses. With OR REPLACE, a row that clashes with the
        // new one on a uniqueness constraint is removed and the new row written, instead of the
        // insert failing.
        return "INSERT OR REPLACE INTO `contact_info` (`id`,`rating`,`note`,`tags`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Connection value) {
        bindConnection(stmt, value);
      }
    };
    this.__deletionAdapterOfConnection = new EntityDeletionOrUpdateAdapter<Connection>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `contact_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Connection value) {
        // A null id binds SQL NULL, and since id = NULL is never true in SQLite, the delete then
        // removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  // Fills the four INSERT parameters from a Connection and binds SQL NULL for each null field.
  // Example: id "c1", rating null and note "hi" bind 1="c1", 2=NULL and 3="hi", while 4 gets
  // whatever the converter makes of the tags.
  private void bindConnection(SupportSQLiteStatement stmt, Connection value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getId());
    }
    // getRating is a boxed Double, so checking for null first keeps the unboxing in bindDouble
    // from throwing.
    if (value.getRating() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindDouble(2, value.getRating());
    }
    if (value.getNote() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getNote());
    }
    // If the converter returns null, the column stores NULL, and readConnection later hands that
    // null back to toStringList.
    final String _tmp = __converters.fromStringList(value.getTags());
    if (_tmp == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, _tmp);
    }
  }

  // Builds a Connection from the cursor's current row, so the caller must already have moved the
  // cursor onto a row. Columns are found by name, so a result missing any of id, rating, note or
  // tags throws IllegalArgumentException. NULL cells become null fields, and the tags text, NULL
  // included, goes through toStringList.
  private Connection readConnection(Cursor _cursor) {
    final String _tmpId = _cursor.isNull(_cursor.getColumnIndexOrThrow("id")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("id"));
    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
    // getDouble cannot report NULL, so isNull is checked first to keep a missing rating null
    // rather than a number.
    final Double _tmpRating = _cursor.isNull(_cursorIndexOfRating) ? null : _cursor.getDouble(_cursorIndexOfRating);
    final String _tmpNote = _cursor.isNull(_cursor.getColumnIndexOrThrow("note")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("note"));
    final List<String> _tmpTags = __converters.toStringList(_cursor.isNull(_cursor.getColumnIndexOrThrow("tags")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("tags")));
    return new Connection(_tmpId,_tmpRating,_tmpNote,_tmpTags);
  }

  // Nothing runs until the Completable is subscribed, and each subscription inserts again. If the
  // insert throws, setTransactionSuccessful is skipped, endTransaction rolls back, and the error
  // reaches the subscriber.
  @Override
  public Completable insert(final Connection connection) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfConnection.insert(connection);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Uses the same transaction shape as insert; deleting a Connection whose id matches no row
  // changes nothing and still completes.
  @Override
  public Completable delete(final Connection connection) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfConnection.handle(connection);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // The id is bound once, when get is called rather than at subscription, so every subscription
  // reruns the same query with that id.
  @Override
  public Maybe<Connection> get(final String id) {
    final String _sql = "SELECT * FROM contact_info WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // Maybe.fromCallable completes without a value when the callable returns null, so an unknown
    // id gives an empty Maybe rather than an error.
    return Maybe.fromCallable(new Callable<Connection>() {
      @Override
      public Connection call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Connection _result;
          // Only the first row is read; any further matching rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = readConnection(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when readConnection throws.
          _cursor.close();
        }
      }

      // Returns the acquired query to Room's pool once the callable is garbage-collected;
      // releasing it earlier would break later subscriptions, which all reuse it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Unlike get, this Maybe always succeeds with a list, because the callable never returns null:
  // an empty table gives an empty list.
  @Override
  public Maybe<List<Connection>> getAll() {
    final String _sql = "SELECT * FROM contact_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Connection>>() {
      @Override
      public List<Connection> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sizing from the row count means adding the rows never regrows the list.
          final List<Connection> _result = new ArrayList<Connection>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(readConnection(_cursor));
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

  // Lists no converter classes that must be supplied from outside; the Converters used here is
  // created by the field initialiser.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
