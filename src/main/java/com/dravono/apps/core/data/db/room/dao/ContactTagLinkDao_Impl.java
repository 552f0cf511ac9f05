/*
 * Implements ContactTagLinkDao. Links are written as (contactId, tagId) pairs through an insert
 * adapter, cleared with one shared DELETE, and read back only as the Contact rows they point at.
 * getContactsByTag joins contact to contact_tag_link and maps each joined row with readContact,
 * which decodes the same columns, enum names and date-time text that ContactDao_Impl reads. Writes
 * run in a transaction when their Completable is subscribed, and the query is bound when called
 * and run on each subscription.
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
import app.contacts.ContactTagLink;
import com.dravono.apps.core.data.db.room.Converters;
import contact.ConnectionStatus;
import contact.Contact;
import contact.ContactType;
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
import org.threeten.bp.ZonedDateTime;

/**
 * Written by hand in the form Room's annotation processor (2.3.0) generates for ContactTagLinkDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactTagLinkDao_Impl implements ContactTagLinkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactTagLink> __insertionAdapterOfContactTagLink;

  // Used only by readContact, to turn the connected column text back into a ZonedDateTime.
  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ContactTagLinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactTagLink = new EntityInsertionAdapter<ContactTagLink>(__db) {
      @Override
      public String createQuery() {
        // contactId binds to parameter 1 and tagId to parameter 2. With OR REPLACE, a link that
        // breaks a uniqueness constraint on this table replaces the old row instead of failing.
        return "INSERT OR REPLACE INTO `contact_tag_link` (`contactId`,`tagId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactTagLink value) {
        bindContactTagLink(stmt, value);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contact_tag_link";
        return _query;
      }
    };
  }

  // Example: a link from contact "c1" to tag "t1" binds 1="c1" and 2="t1"; a null id on either
  // side is bound as NULL.
  private void bindContactTagLink(SupportSQLiteStatement stmt, ContactTagLink value) {
    if (value.getContactId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getContactId());
    }
    if (value.getTagId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTagId());
    }
  }

  // Reads a contact from a joined row. The query selects only contact.*, so names such as id
  // resolve to the contact table's columns. type is read without a NULL check and passed to
  // valueOf, so it must hold an exact ContactType name or the read throws.
  private Contact readContact(Cursor _cursor) {
    final String _tmpId = _cursor.isNull(_cursor.getColumnIndexOrThrow("id")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("id"));
    final String _tmpFirstName = _cursor.isNull(_cursor.getColumnIndexOrThrow("firstName")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("firstName"));
    final String _tmpLastName = _cursor.isNull(_cursor.getColumnIndexOrThrow("lastName")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("lastName"));
    final String _tmpPosition = _cursor.isNull(_cursor.getColumnIndexOrThrow("position")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("position"));
    final String _tmpCompany = _cursor.isNull(_cursor.getColumnIndexOrThrow("company")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("company"));
    final String _tmpImage = _cursor.isNull(_cursor.getColumnIndexOrThrow("image")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("image"));
    final String _tmpStatusName = _cursor.isNull(_cursor.getColumnIndexOrThrow("status")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("status"));
    final ConnectionStatus _tmpStatus = _tmpStatusName == null ? null : __ConnectionStatus_stringToEnum(_tmpStatusName);
    final ZonedDateTime _tmpConnected = __converters.toDateTime(_cursor.isNull(_cursor.getColumnIndexOrThrow("connected")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("connected")));
    final ContactType _tmpType = __ContactType_stringToEnum(_cursor.getString(_cursor.getColumnIndexOrThrow("type")));
    return new Contact(_tmpId,_tmpFirstName,_tmpLastName,_tmpPosition,_tmpCompany,_tmpImage,_tmpStatus,_tmpConnected,_tmpType);
  }

  private String __ConnectionStatus_enumToString(final ConnectionStatus _value) {
    return _value.name();
  }

  // Exact, case-sensitive match on the constant name; any other text throws
  // IllegalArgumentException.
  private ConnectionStatus __ConnectionStatus_stringToEnum(final String _value) {
    return ConnectionStatus.valueOf(_value);
  }

  private String __ContactType_enumToString(final ContactType _value) {
    return _value.name();
  }

  private ContactType __ContactType_stringToEnum(final String _value) {
    return ContactType.valueOf(_value);
  }

  // Runs on subscription in a transaction; a failed insert rolls back and the error goes to the
  // subscriber.
  @Override
  public Completable insert(final ContactTagLink link) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfContactTagLink.insert(link);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Removes every link but leaves contact and tag rows alone; an empty table still completes.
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
          // The transaction is ended before the shared statement is released, and both happen even
          // if the delete throws.
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  // The tag id is bound now, at call time, so each subscription reruns the same join.
  @Override
  public Single<List<Contact>> getContactsByTag(final String tagId) {
    // The inner join drops links whose contactId matches no contact row, and a contact linked to
    // the tag by two link rows comes back twice. Example: tag "t1" linked to c1 and c2, with only
    // c1 in the contact table, yields one Contact.
    final String _sql = "SELECT contact.* FROM contact INNER JOIN contact_tag_link ON contact.id = contact_tag_link.contactId WHERE contact_tag_link.tagId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null tagId binds NULL, and since tagId = NULL is never true in SQL, the result is an empty
    // list.
    if (tagId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tagId);
    }
    return RxRoom.createSingle(new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is never null, so the Single succeeds with an empty list when nothing
          // matches.
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(readContact(_cursor));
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
