/*
 * Stores and reads Pending records in pending_table, whose columns are id, email_id, request_code
 * and request_data. The constructor prepares an insert adapter, a delete adapter and an update
 * adapter that both match on id, and four reusable statements. Each write first checks that it is
 * not inside a suspending transaction, then binds its arguments and runs inside a database
 * transaction. Reads walk the cursor into Pending objects and close it before returning. One read
 * returns LiveData that reruns its query whenever pending_table changes.
 */
package in.ac.zalnolin.nitrmail.database.pendingtable;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PendingDao_Impl implements PendingDao {
  /**
   * Every adapter and statement below is bound to this database, which also supplies the
   * transaction calls and the invalidation tracker that the LiveData query uses.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Pending> __insertionAdapterOfPending;

  private final EntityDeletionOrUpdateAdapter<Pending> __deletionAdapterOfPending;

  private final EntityDeletionOrUpdateAdapter<Pending> __updateAdapterOfPending;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStatusRecord;

  public PendingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPending = new EntityInsertionAdapter<Pending>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a Pending whose id is still 0 is written without
        // an explicit key, while any other id is written as given; OR REPLACE then replaces any
        // row it conflicts with.
        return "INSERT OR REPLACE INTO `pending_table` (`id`,`email_id`,`request_code`,`request_data`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pending value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEmail_id());
        stmt.bindLong(3, value.getRequest_code());
        stmt.bindLong(4, value.getRequest_data());
      }
    };
    this.__deletionAdapterOfPending = new EntityDeletionOrUpdateAdapter<Pending>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so only the Pending's id matters; if no row has that id,
        // nothing is deleted.
        return "DELETE FROM `pending_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pending value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPending = new EntityDeletionOrUpdateAdapter<Pending>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an error rather than
        // replace rows.
        return "UPDATE OR ABORT `pending_table` SET `id` = ?,`email_id` = ?,`request_code` = ?,`request_data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pending value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEmail_id());
        stmt.bindLong(3, value.getRequest_code());
        stmt.bindLong(4, value.getRequest_data());
        // The fifth parameter is the WHERE id and comes from the same getter as the first, so the
        // row keeps its id; an object whose id matches no row changes nothing.
        stmt.bindLong(5, value.getId());
      }
    };
    // acquire hands out a compiled statement and release must return it, which each method below
    // does in its finally block.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_table";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SET value comes first in the SQL, so request_data is bound to parameter 1 and the
        // two filter values to 2 and 3.
        final String _query = "UPDATE pending_table SET request_data = ? WHERE email_id = ? AND request_code = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_table WHERE email_id = ? AND request_code = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStatusRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the statement above, this removes a row only when request_data also matches.
        final String _query = "DELETE FROM pending_table WHERE email_id = ? AND request_code = ? AND request_data = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Pending pending) {
    // The transaction commits only if insert returns without throwing; endTransaction in finally
    // rolls it back otherwise.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPending.insert(pending);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Pending pending) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPending.handle(pending);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Pending pending) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row is changed only if its id equals pending.getId().
      __updateAdapterOfPending.handle(pending);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
      // Releasing after endTransaction returns the statement for reuse even when the delete
      // throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateStatus(final long email_id, final int request_code, final int request_data) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    // Example: updateStatus(42, 3, 7) binds 7, 42 and 3, setting request_data to 7 on every row
    // with email_id 42 and request_code 3, and on no row if none matches.
    _stmt.bindLong(1, request_data);
    _stmt.bindLong(2, email_id);
    _stmt.bindLong(3, request_code);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void deleteStatus(final long email_id, final int request_code) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatus.acquire();
    // Deletes every row with this email_id and request_code, whatever its request_data.
    _stmt.bindLong(1, email_id);
    _stmt.bindLong(2, request_code);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStatus.release(_stmt);
    }
  }

  @Override
  public void deleteStatusRecord(final long email_id, final int request_code,
      final int request_data) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatusRecord.acquire();
    // Example: deleteStatusRecord(42, 3, 7) removes rows holding 42, 3 and 7 but leaves a row with
    // request_data 8 in place.
    _stmt.bindLong(1, email_id);
    _stmt.bindLong(2, request_code);
    _stmt.bindLong(3, request_data);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStatusRecord.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Pending>> getAllPendingRequestLiveData() {
    final String _sql = "SELECT * FROM pending_table ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches pending_table and reruns call whenever the table is invalidated, pushing
    // the new list to observers; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"pending_table"}, false, new Callable<List<Pending>>() {
      @Override
      public List<Pending> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name on each run, and getColumnIndexOrThrow throws if a
          // column is absent.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email_id");
          final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "request_code");
          final int _cursorIndexOfRequestData = CursorUtil.getColumnIndexOrThrow(_cursor, "request_data");
          // Sized from the row count; an empty table yields an empty list, not null.
          final List<Pending> _result = new ArrayList<Pending>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Pending _item;
            final long _tmpEmail_id;
            _tmpEmail_id = _cursor.getLong(_cursorIndexOfEmailId);
            final int _tmpRequest_code;
            _tmpRequest_code = _cursor.getInt(_cursorIndexOfRequestCode);
            final int _tmpRequest_data;
            _tmpRequest_data = _cursor.getInt(_cursorIndexOfRequestData);
            // The constructor takes the three data columns and setId then applies the stored key.
            _item = new Pending(_tmpEmail_id,_tmpRequest_code,_tmpRequest_data);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released here rather than after each run, because call may run many times over the
        // LiveData's life and reuses this statement.
        _statement.release();
      }
    });
  }

  @Override
  public List<Pending> getAllPendingRequest() {
    // Same query and row mapping as the LiveData version, run once and synchronously; rows come
    // back in ascending id order.
    final String _sql = "SELECT * FROM pending_table ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email_id");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "request_code");
      final int _cursorIndexOfRequestData = CursorUtil.getColumnIndexOrThrow(_cursor, "request_data");
      final List<Pending> _result = new ArrayList<Pending>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Pending _item;
        final long _tmpEmail_id;
        _tmpEmail_id = _cursor.getLong(_cursorIndexOfEmailId);
        final int _tmpRequest_code;
        _tmpRequest_code = _cursor.getInt(_cursorIndexOfRequestCode);
        final int _tmpRequest_data;
        _tmpRequest_data = _cursor.getInt(_cursorIndexOfRequestData);
        _item = new Pending(_tmpEmail_id,_tmpRequest_code,_tmpRequest_data);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled query are released even when the mapping throws.
      _statement.release();
    }
  }

  @Override
  public Pending getFirstPendingRequest() {
    // Example: with ids 5, 2 and 9 stored, the row with id 2 is returned.
    final String _sql = "SELECT * FROM pending_table ORDER BY id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email_id");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "request_code");
      final int _cursorIndexOfRequestData = CursorUtil.getColumnIndexOrThrow(_cursor, "request_data");
      final Pending _result;
      // moveToFirst is false on an empty result, and that is the case that returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpEmail_id;
        _tmpEmail_id = _cursor.getLong(_cursorIndexOfEmailId);
        final int _tmpRequest_code;
        _tmpRequest_code = _cursor.getInt(_cursorIndexOfRequestCode);
        final int _tmpRequest_data;
        _tmpRequest_data = _cursor.getInt(_cursorIndexOfRequestData);
        _result = new Pending(_tmpEmail_id,_tmpRequest_code,_tmpRequest_data);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Pending getStatus(final long email_id, final int request_code) {
    // There is no ORDER BY, so if several rows share this email_id and request_code, the query
    // does not fix which of them is returned.
    final String _sql = "SELECT * FROM pending_table WHERE email_id = ? AND request_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, email_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, request_code);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email_id");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "request_code");
      final int _cursorIndexOfRequestData = CursorUtil.getColumnIndexOrThrow(_cursor, "request_data");
      final Pending _result;
      // Only the first matching row is mapped, and null is returned when no row matches.
      if(_cursor.moveToFirst()) {
        final long _tmpEmail_id;
        _tmpEmail_id = _cursor.getLong(_cursorIndexOfEmailId);
        final int _tmpRequest_code;
        _tmpRequest_code = _cursor.getInt(_cursorIndexOfRequestCode);
        final int _tmpRequest_data;
        _tmpRequest_data = _cursor.getInt(_cursorIndexOfRequestData);
        _result = new Pending(_tmpEmail_id,_tmpRequest_code,_tmpRequest_data);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
