/*
 * Stores and reads StaticEmail rows by email_id. The constructor prepares an insert adapter, a
 * delete-by-key adapter and three reusable statements. Each write binds its values, runs inside a
 * transaction and returns any reusable statement in a finally block. The boolean status is stored
 * as the integer 1 or 0, any nonzero value reads back as true, and a null message is stored as SQL
 * NULL. getById is the only read and maps at most one row back into a StaticEmail.
 */
package in.ac.zalnolin.nitrmail.database.staticemailtable;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class StaticEmailDao_Impl implements StaticEmailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StaticEmail> __insertionAdapterOfStaticEmail;

  private final EntityDeletionOrUpdateAdapter<StaticEmail> __deletionAdapterOfStaticEmail;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StaticEmailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaticEmail = new EntityInsertionAdapter<StaticEmail>(__db) {
      @Override
      public String createQuery() {
        // email_id is bound as given, including 0, and OR REPLACE overwrites any row already
        // holding that key.
        return "INSERT OR REPLACE INTO `static_email_table` (`email_id`,`full_msg`,`fullmsg_status`,`fullmsg_type`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaticEmail value) {
        stmt.bindLong(1, value.getEmail_id());
        // A null message goes in as SQL NULL instead of through bindString.
        if (value.getFull_msg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFull_msg());
        }
        final int _tmp;
        // Example: status true is stored as 1 and false as 0.
        _tmp = value.getFullmsg_status() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getFullmsg_type());
      }
    };
    this.__deletionAdapterOfStaticEmail = new EntityDeletionOrUpdateAdapter<StaticEmail>(__db) {
      @Override
      public String createQuery() {
        // Only email_id is used to find the row to delete.
        return "DELETE FROM `static_email_table` WHERE `email_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaticEmail value) {
        stmt.bindLong(1, value.getEmail_id());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM static_email_table WHERE email_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE static_email_table SET full_msg = ?, fullmsg_status = ? WHERE email_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM static_email_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StaticEmail email) {
    // Every write follows the same pattern: it guards against a suspending transaction, commits
    // only if the work returns normally, and ends the transaction in finally so that a throw rolls
    // it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaticEmail.insert(email);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final StaticEmail email) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStaticEmail.handle(email);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long email_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, email_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned after endTransaction so that the statement can be reused even when the delete
      // throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void updateById(final long email_id, final String full_msg,
      final boolean fullmsg_status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateById.acquire();
    int _argIndex = 1;
    // Bind order follows the SQL: full_msg is 1, status 2 and the WHERE email_id 3. Example:
    // updateById(10, null, true) sets full_msg to NULL and fullmsg_status to 1 on row 10.
    if (full_msg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, full_msg);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = fullmsg_status ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, email_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so that the statement can be reused even if the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public StaticEmail getById(final long email_id) {
    final String _sql = "SELECT * FROM static_email_table WHERE email_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, email_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are found by name, and getColumnIndexOrThrow throws if a column is missing.
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email_id");
      final int _cursorIndexOfFullMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "full_msg");
      final int _cursorIndexOfFullmsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fullmsg_status");
      final int _cursorIndexOfFullmsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "fullmsg_type");
      final StaticEmail _result;
      if(_cursor.moveToFirst()) {
        final long _tmpEmail_id;
        _tmpEmail_id = _cursor.getLong(_cursorIndexOfEmailId);
        // The constructor fills in defaults that the setters below replace with stored values, so
        // a NULL full_msg column comes back as null, not as the empty default.
        _result = new StaticEmail(_tmpEmail_id);
        final String _tmpFull_msg;
        _tmpFull_msg = _cursor.getString(_cursorIndexOfFullMsg);
        _result.setFull_msg(_tmpFull_msg);
        final boolean _tmpFullmsg_status;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFullmsgStatus);
        // Any nonzero stored value reads as true; 0 reads as false.
        _tmpFullmsg_status = _tmp != 0;
        _result.setFullmsg_status(_tmpFullmsg_status);
        final int _tmpFullmsg_type;
        _tmpFullmsg_type = _cursor.getInt(_cursorIndexOfFullmsgType);
        _result.setFullmsg_type(_tmpFullmsg_type);
      } else {
        // If no row has this email_id, the result is null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
