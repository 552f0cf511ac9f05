/*
 * Implements ContactTagDao with one insert adapter and one shared DELETE statement, both built in
 * the constructor. bindContactTag writes id and name as parameters 1 and 2, and readContactTag
 * reads them back by column name. Writes run in a transaction once subscribed, and getAll reads
 * the whole table into a list through an RxRoom Single.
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
import app.contacts.ContactTag;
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
 * Written by hand in the form Room's annotation processor (2.3.0) generates for ContactTagDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactTagDao_Impl implements ContactTagDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactTag> __insertionAdapterOfContactTag;

  // Statement that empties the table; it is shared across deleteAll calls and handed out by
  // acquire.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ContactTagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactTag = new EntityInsertionAdapter<ContactTag>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `contact_tag` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactTag value) {
        bindContactTag(stmt, value);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contact_tag";
        return _query;
      }
    };
  }

  // Binds id to parameter 1 and name to parameter 2, each as NULL when null. Example: tag id "t1"
  // with no name gives 1="t1" and 2=NULL.
  private void bindContactTag(SupportSQLiteStatement stmt, ContactTag value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getId());
    }
    if (value.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getName());
    }
  }

  // Looks up each column by name on the current row, so the cursor must be positioned first; a
  // NULL cell becomes a null field.
  private ContactTag readContactTag(Cursor _cursor) {
    return new ContactTag(_cursor.isNull(_cursor.getColumnIndexOrThrow("id")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("id")), _cursor.isNull(_cursor.getColumnIndexOrThrow("name")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("name")));
  }

  // The insert runs on subscription inside a transaction and rolls back on failure, passing the
  // error to the subscriber.
  @Override
  public Completable insert(final ContactTag tag) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfContactTag.insert(tag);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Removes every row in one statement; on an empty table it changes nothing and still completes.
  // The statement is released after the transaction ends, even if the delete throws.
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
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<ContactTag>> getAll() {
    final String _sql = "SELECT * FROM contact_tag";
    // Acquired once per getAll call; the finalize override returns it to the pool after the
    // callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ContactTag>>() {
      @Override
      public List<ContactTag> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presized from the row count; an empty table gives an empty list, so the Single always
          // succeeds.
          final List<ContactTag> _result = new ArrayList<ContactTag>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(readContactTag(_cursor));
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
