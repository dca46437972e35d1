/*
 * Maps Email objects to and from rows of the SQLite table email_table through Room's runtime:
 * whole-row insert, update and delete; targeted UPDATE and DELETE statements keyed by email_id or
 * storage_type; and SELECT queries sorted newest-first by unix_date. Each write checks that it is
 * not inside a suspending transaction, binds its arguments, runs inside a transaction, marks it
 * successful and ends it, and the shared-statement writes then release their statement for reuse.
 * Most reads bind arguments to a pooled RoomSQLiteQuery, turn each cursor row into an Email column
 * by column, then close the cursor and release the query. The two LiveData reads instead rerun
 * their query whenever email_table changes. The only shared state is the RoomDatabase given to the
 * constructor and the adapters and statements built from it there.
 */
package in.ac.zalnolin.nitrmail.database.emailtable;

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

/**
 * Unchecked warnings are suppressed for the whole class. Every adapter and statement is created
 * once in the constructor and reused across calls, so the methods hold no per-call state beyond
 * their local cursor or statement.
 */
@SuppressWarnings("unchecked")
public final class EmailDao_Impl implements EmailDao {
  /**
   * Database that every statement, transaction and query runs against. It also supplies the
   * invalidation tracker that drives the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Writes a complete Email as one row. Its SQL is INSERT OR REPLACE, so an Email whose email_id
   * already exists replaces the stored row instead of failing with a constraint error.
   */
  private final EntityInsertionAdapter<Email> __insertionAdapterOfEmail;

  /**
   * Deletes by email_id alone. Only that value is bound, so every other field of the passed Email
   * is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Email> __deletionAdapterOfEmail;

  /**
   * Rewrites all fourteen columns of the row whose email_id matches the given Email.
   */
  private final EntityDeletionOrUpdateAdapter<Email> __updateAdapterOfEmail;

  /**
   * Each SharedSQLiteStatement hands out a compiled statement through acquire, and it must be
   * given back with release once the call is done. The methods below do this in their finally
   * blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * One-parameter DELETE matched on storage_type. It is used by deleteAllBySType.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBySType;

  /**
   * Placeholders are full_msg, view_status, fullmsg_status, then email_id, and insertLongMsg binds
   * them in exactly that order.
   */
  private final SharedSQLiteStatement __preparedStmtOfInsertLongMsg;

  private final SharedSQLiteStatement __preparedStmtOfChangeViewStatus;

  private final SharedSQLiteStatement __preparedStmtOfChangeFlagStatus;

  private final SharedSQLiteStatement __preparedStmtOfChangeAttachmentStatus;

  /**
   * Its SQL sets flag_status before view_status, so the flag value goes in slot 1 and the view
   * value in slot 2, the reverse of the method's parameter order.
   */
  private final SharedSQLiteStatement __preparedStmtOfChangeViewAndFlagStatus;

  private final SharedSQLiteStatement __preparedStmtOfChangeLongMsgAndViewStatus;

  private final SharedSQLiteStatement __preparedStmtOfChangeLongMsgAndAttachmentStatus;

  private final SharedSQLiteStatement __preparedStmtOfChangeLongMsgAttachmentAndViewStatus;

  /**
   * Deletes one row by id without needing an Email object.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEmailWithId;

  /**
   * Only defines queries and binders; no SQL runs until a method below acquires and executes one
   * of these objects.
   */
  public EmailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmail = new EntityInsertionAdapter<Email>(__db) {
      @Override
      public String createQuery() {
        // The placeholders follow the column list, 1 to 14, and bind below must fill them in that
        // same order. A new column has to be added to both the list and the binder, or values land
        // in the wrong columns.
        return "INSERT OR REPLACE INTO `email_table` (`email_id`,`from`,`to`,`description`,`short_msg`,`full_msg`,`unix_date`,`short_date`,`long_date`,`view_status`,`flag_status`,`attachment_status`,`fullmsg_status`,`storage_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Email value) {
        // The id is bound exactly as given. Because of OR REPLACE, two Emails carrying the same
        // id, including 0, overwrite each other instead of coexisting.
        stmt.bindLong(1, value.getEmail_id());
        // Each nullable string is bound as SQL NULL when absent rather than being passed to
        // bindString as null.
        if (value.getFrom() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFrom());
        }
        if (value.getTo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTo());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getShort_msg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getShort_msg());
        }
        if (value.getFull_msg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFull_msg());
        }
        // unix_date is a primitive and always bound. Every list query sorts on it, and the recent
        // and max-timestamp queries compare against it.
        stmt.bindLong(7, value.getUnix_date());
        if (value.getShort_date() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getShort_date());
        }
        if (value.getLong_date() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLong_date());
        }
        // SQLite has no boolean type, so the four flags are stored as 1 for true and 0 for false.
        // The readers below turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.getView_status() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getFlag_status() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getAttachment_status() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getFullmsg_status() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        // storage_type is the column that the filtered deletes and queries match on with plain
        // equality.
        if (value.getStorage_type() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStorage_type());
        }
      }
    };
    this.__deletionAdapterOfEmail = new EntityDeletionOrUpdateAdapter<Email>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `email_table` WHERE `email_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Email value) {
        stmt.bindLong(1, value.getEmail_id());
      }
    };
    this.__updateAdapterOfEmail = new EntityDeletionOrUpdateAdapter<Email>(__db) {
      @Override
      public String createQuery() {
        // The 15th placeholder, in the WHERE clause, receives the same email_id as slot 1, so the
        // row is rewritten in place with its key unchanged. If no row has that id, nothing is
        // updated and no error is raised. OR ABORT stops the statement if a constraint is
        // violated.
        return "UPDATE OR ABORT `email_table` SET `email_id` = ?,`from` = ?,`to` = ?,`description` = ?,`short_msg` = ?,`full_msg` = ?,`unix_date` = ?,`short_date` = ?,`long_date` = ?,`view_status` = ?,`flag_status` = ?,`attachment_status` = ?,`fullmsg_status` = ?,`storage_type` = ? WHERE `email_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Email value) {
        // Slots 1 to 14 are bound exactly as in the insert binder; only slot 15 is extra.
        stmt.bindLong(1, value.getEmail_id());
        if (value.getFrom() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFrom());
        }
        if (value.getTo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTo());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getShort_msg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getShort_msg());
        }
        if (value.getFull_msg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFull_msg());
        }
        stmt.bindLong(7, value.getUnix_date());
        if (value.getShort_date() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getShort_date());
        }
        if (value.getLong_date() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLong_date());
        }
        final int _tmp;
        _tmp = value.getView_status() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getFlag_status() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getAttachment_status() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getFullmsg_status() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        if (value.getStorage_type() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStorage_type());
        }
        // Key for the WHERE clause. If this ever differed from slot 1, the matched row would be
        // moved to a new id.
        stmt.bindLong(15, value.getEmail_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM email_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllBySType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null argument the test storage_type = NULL is never true in SQL, so nothing is
        // deleted.
        final String _query = "DELETE FROM email_table WHERE storage_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfInsertLongMsg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the body text and both flags in one statement, so all three change together within
        // a single row update.
        final String _query = "UPDATE email_table SET full_msg = ?, view_status = ?, fullmsg_status = ?  WHERE email_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangeViewStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE email_table SET view_status = ? WHERE email_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangeFlagStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE email_table SET flag_status = ? WHERE email_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangeAttachmentStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE email_table SET attachment_status = ? WHERE email_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangeViewAndFlagStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE email_table SET flag_status = ?, view_status = ? WHERE email_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangeLongMsgAndViewStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // view_status comes first here, then full_msg, which fixes the bind order used in
        // changeLongMsgAndViewStatus.
        final String _query = "UPDATE email_table SET view_status = ?, full_msg = ? WHERE email_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangeLongMsgAndAttachmentStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE email_table SET attachment_status = ?, full_msg = ? WHERE email_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangeLongMsgAttachmentAndViewStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is attachment_status, full_msg, view_status, email_id.
        // changeLongMsgAttachmentAndViewStatus binds in this order, not in its parameter order.
        final String _query = "UPDATE email_table SET attachment_status = ?, full_msg = ?, view_status = ? WHERE email_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEmailWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM email_table WHERE email_id = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the single insert inside its own transaction. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insert(final Email email) {
    // Throws if called from within a suspending transaction, before any transaction is opened by
    // this call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmail.insert(email);
      // This must run before endTransaction. Without it, ending the transaction discards the
      // write.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deleting an Email whose id has no stored row affects zero rows and raises nothing.
   */
  @Override
  public void delete(final Email email) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEmail.handle(email);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the full-row update. Unlike insert, it never creates a row when the id is missing.
   */
  @Override
  public void update(final Email email) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEmail.handle(email);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table inside a transaction. The shared statement is acquired before the
   * transaction begins and released only after it ends.
   */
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
      // Released in finally, so it goes back for reuse even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Removes only the rows whose storage_type equals st_type. Rows with other storage types are
   * left alone.
   */
  @Override
  public void deleteAllBySType(final String st_type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBySType.acquire();
    // The reused statement is rebound on every call, so an argument from an earlier call never
    // carries over.
    int _argIndex = 1;
    if (st_type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, st_type);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBySType.release(_stmt);
    }
  }

  /**
   * Does not add a row: it updates full_msg, view_status and fullmsg_status of the existing row
   * with this id, and changes nothing if no such row exists. vstts is stored in view_status and
   * fmstts in fullmsg_status, each as 1 or 0.
   */
  @Override
  public void insertLongMsg(final long id, final String full_msg, final boolean vstts,
      final boolean fmstts) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertLongMsg.acquire();
    // Example: id 42, full_msg "hi", vstts true, fmstts false fills the slots with "hi", 1, 0, 42.
    int _argIndex = 1;
    if (full_msg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, full_msg);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = vstts ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1;
    _tmp_1 = fmstts ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertLongMsg.release(_stmt);
    }
  }

  /**
   * Sets view_status of one row to 1 or 0. An unknown id changes nothing, and the affected-row
   * count returned by executeUpdateDelete is discarded, so the caller cannot tell.
   */
  @Override
  public void changeViewStatus(final long id, final boolean vstts) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeViewStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = vstts ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangeViewStatus.release(_stmt);
    }
  }

  /**
   * Same pattern as changeViewStatus, for flag_status. Only that column of the matched row
   * changes.
   */
  @Override
  public void changeFlagStatus(final long id, final boolean fstts) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeFlagStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = fstts ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangeFlagStatus.release(_stmt);
    }
  }

  /**
   * Same pattern for attachment_status. Other columns of the row keep their stored values.
   */
  @Override
  public void changeAttachmentStatus(final long id, final boolean atstts) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeAttachmentStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = atstts ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangeAttachmentStatus.release(_stmt);
    }
  }

  /**
   * Updates flag_status and view_status of one row in a single statement, so the two values never
   * disagree half-way.
   */
  @Override
  public void changeViewAndFlagStatus(final long id, final boolean vstts, final boolean fstts) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeViewAndFlagStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    // fstts fills slot 1 and vstts slot 2 because the SQL names flag_status first. For example,
    // vstts true and fstts false bind 0, 1, id.
    _tmp = fstts ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1;
    _tmp_1 = vstts ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangeViewAndFlagStatus.release(_stmt);
    }
  }

  /**
   * Updates view_status and full_msg together, but leaves fullmsg_status untouched, unlike
   * insertLongMsg.
   */
  @Override
  public void changeLongMsgAndViewStatus(final long id, final boolean vstts,
      final String full_msg) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeLongMsgAndViewStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = vstts ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null full_msg clears the stored body to NULL rather than keeping the previous text.
    if (full_msg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, full_msg);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangeLongMsgAndViewStatus.release(_stmt);
    }
  }

  /**
   * Updates attachment_status and full_msg. view_status and fullmsg_status keep their stored
   * values.
   */
  @Override
  public void changeLongMsgAndAttachmentStatus(final long id, final boolean atstts,
      final String full_msg) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeLongMsgAndAttachmentStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = atstts ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (full_msg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, full_msg);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangeLongMsgAndAttachmentStatus.release(_stmt);
    }
  }

  /**
   * Updates three columns of one row at once. fullmsg_status is not among them.
   */
  @Override
  public void changeLongMsgAttachmentAndViewStatus(final long id, final boolean atstts,
      final boolean vstts, final String full_msg) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeLongMsgAttachmentAndViewStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    // Binding follows the SQL order, not the parameter order: atstts, full_msg, vstts, then id.
    _tmp = atstts ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (full_msg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, full_msg);
    }
    _argIndex = 3;
    final int _tmp_1;
    _tmp_1 = vstts ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangeLongMsgAttachmentAndViewStatus.release(_stmt);
    }
  }

  /**
   * Removes by id alone. The effect is the same as delete with an Email carrying this id.
   */
  @Override
  public void deleteEmailWithId(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmailWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEmailWithId.release(_stmt);
    }
  }

  /**
   * Returns a LiveData that reruns the query whenever email_table is invalidated by a write. Each
   * emitted value is a fresh list, newest unix_date first.
   */
  @Override
  public LiveData<List<Email>> getAllEmails() {
    final String _sql = "SELECT * FROM email_table ORDER BY unix_date DESC";
    // Takes no arguments. The same query object serves every rerun, so it is not released when
    // this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the tracker which writes trigger a rerun. false means the callable is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"email_table"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run. A missing column throws instead of
          // silently reading the wrong one.
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email_id");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfShortMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "short_msg");
          final int _cursorIndexOfFullMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "full_msg");
          final int _cursorIndexOfUnixDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_date");
          final int _cursorIndexOfShortDate = CursorUtil.getColumnIndexOrThrow(_cursor, "short_date");
          final int _cursorIndexOfLongDate = CursorUtil.getColumnIndexOrThrow(_cursor, "long_date");
          final int _cursorIndexOfViewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "view_status");
          final int _cursorIndexOfFlagStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_status");
          final int _cursorIndexOfAttachmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_status");
          final int _cursorIndexOfFullmsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fullmsg_status");
          final int _cursorIndexOfStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_type");
          // getCount presizes the list to the row count. An empty table yields an empty list,
          // never null.
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Email _item;
            final long _tmpEmail_id;
            _tmpEmail_id = _cursor.getLong(_cursorIndexOfEmailId);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            final String _tmpTo;
            _tmpTo = _cursor.getString(_cursorIndexOfTo);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpShort_msg;
            _tmpShort_msg = _cursor.getString(_cursorIndexOfShortMsg);
            final long _tmpUnix_date;
            _tmpUnix_date = _cursor.getLong(_cursorIndexOfUnixDate);
            final String _tmpShort_date;
            _tmpShort_date = _cursor.getString(_cursorIndexOfShortDate);
            final String _tmpLong_date;
            _tmpLong_date = _cursor.getString(_cursorIndexOfLongDate);
            final boolean _tmpView_status;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfViewStatus);
            // Any nonzero stored value reads as true, so a 2 or -1 in this column would also come
            // back true.
            _tmpView_status = _tmp != 0;
            final boolean _tmpFlag_status;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFlagStatus);
            _tmpFlag_status = _tmp_1 != 0;
            final boolean _tmpAttachment_status;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAttachmentStatus);
            _tmpAttachment_status = _tmp_2 != 0;
            final String _tmpStorage_type;
            _tmpStorage_type = _cursor.getString(_cursorIndexOfStorageType);
            // The constructor takes twelve values. full_msg and fullmsg_status are not among them
            // and are filled by the setters just after.
            _item = new Email(_tmpEmail_id,_tmpFrom,_tmpTo,_tmpDescription,_tmpShort_msg,_tmpUnix_date,_tmpShort_date,_tmpLong_date,_tmpView_status,_tmpFlag_status,_tmpAttachment_status,_tmpStorage_type);
            final String _tmpFull_msg;
            _tmpFull_msg = _cursor.getString(_cursorIndexOfFullMsg);
            _item.setFull_msg(_tmpFull_msg);
            final boolean _tmpFullmsg_status;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfFullmsgStatus);
            _tmpFullmsg_status = _tmp_3 != 0;
            _item.setFullmsg_status(_tmpFullmsg_status);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every run, even when mapping throws; the query object itself stays alive for
          // later reruns.
          _cursor.close();
        }
      }

      // The pooled query is given back only when this callable is garbage-collected, since the
      // LiveData may rerun it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * st_type is bound once here, so the returned LiveData stays tied to that storage type for its
   * whole life. A null st_type matches no rows and yields empty lists.
   */
  @Override
  public LiveData<List<Email>> getAllEmailsBySType(final String st_type) {
    final String _sql = "SELECT * FROM email_table WHERE storage_type = ? ORDER BY unix_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (st_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, st_type);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"email_table"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() throws Exception {
        // Each rerun executes the statement with the argument bound above; no rebinding happens
        // per run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email_id");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfShortMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "short_msg");
          final int _cursorIndexOfFullMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "full_msg");
          final int _cursorIndexOfUnixDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_date");
          final int _cursorIndexOfShortDate = CursorUtil.getColumnIndexOrThrow(_cursor, "short_date");
          final int _cursorIndexOfLongDate = CursorUtil.getColumnIndexOrThrow(_cursor, "long_date");
          final int _cursorIndexOfViewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "view_status");
          final int _cursorIndexOfFlagStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_status");
          final int _cursorIndexOfAttachmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_status");
          final int _cursorIndexOfFullmsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fullmsg_status");
          final int _cursorIndexOfStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_type");
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Email _item;
            final long _tmpEmail_id;
            _tmpEmail_id = _cursor.getLong(_cursorIndexOfEmailId);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            final String _tmpTo;
            _tmpTo = _cursor.getString(_cursorIndexOfTo);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpShort_msg;
            _tmpShort_msg = _cursor.getString(_cursorIndexOfShortMsg);
            final long _tmpUnix_date;
            _tmpUnix_date = _cursor.getLong(_cursorIndexOfUnixDate);
            final String _tmpShort_date;
            _tmpShort_date = _cursor.getString(_cursorIndexOfShortDate);
            final String _tmpLong_date;
            _tmpLong_date = _cursor.getString(_cursorIndexOfLongDate);
            final boolean _tmpView_status;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfViewStatus);
            _tmpView_status = _tmp != 0;
            final boolean _tmpFlag_status;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFlagStatus);
            _tmpFlag_status = _tmp_1 != 0;
            final boolean _tmpAttachment_status;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAttachmentStatus);
            _tmpAttachment_status = _tmp_2 != 0;
            final String _tmpStorage_type;
            _tmpStorage_type = _cursor.getString(_cursorIndexOfStorageType);
            // The row-to-Email mapping repeats the one in getAllEmails. A change to Email's
            // columns has to be mirrored in each reader that builds Email objects.
            _item = new Email(_tmpEmail_id,_tmpFrom,_tmpTo,_tmpDescription,_tmpShort_msg,_tmpUnix_date,_tmpShort_date,_tmpLong_date,_tmpView_status,_tmpFlag_status,_tmpAttachment_status,_tmpStorage_type);
            final String _tmpFull_msg;
            _tmpFull_msg = _cursor.getString(_cursorIndexOfFullMsg);
            _item.setFull_msg(_tmpFull_msg);
            final boolean _tmpFullmsg_status;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfFullmsgStatus);
            _tmpFullmsg_status = _tmp_3 != 0;
            _item.setFullmsg_status(_tmpFullmsg_status);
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

  /**
   * One-shot, blocking counterpart of getAllEmailsBySType: it runs the query on the calling thread
   * and returns a plain list, newest first.
   */
  @Override
  public List<Email> getEmailsList(final String st_type) {
    final String _sql = "SELECT * FROM email_table WHERE storage_type = ? ORDER BY unix_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (st_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, st_type);
    }
    // The check happens after binding but before the query runs, so nothing touches the database
    // if it fails.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email_id");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfShortMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "short_msg");
      final int _cursorIndexOfFullMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "full_msg");
      final int _cursorIndexOfUnixDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_date");
      final int _cursorIndexOfShortDate = CursorUtil.getColumnIndexOrThrow(_cursor, "short_date");
      final int _cursorIndexOfLongDate = CursorUtil.getColumnIndexOrThrow(_cursor, "long_date");
      final int _cursorIndexOfViewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "view_status");
      final int _cursorIndexOfFlagStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_status");
      final int _cursorIndexOfAttachmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_status");
      final int _cursorIndexOfFullmsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fullmsg_status");
      final int _cursorIndexOfStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_type");
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Email _item;
        final long _tmpEmail_id;
        _tmpEmail_id = _cursor.getLong(_cursorIndexOfEmailId);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpShort_msg;
        _tmpShort_msg = _cursor.getString(_cursorIndexOfShortMsg);
        final long _tmpUnix_date;
        _tmpUnix_date = _cursor.getLong(_cursorIndexOfUnixDate);
        final String _tmpShort_date;
        _tmpShort_date = _cursor.getString(_cursorIndexOfShortDate);
        final String _tmpLong_date;
        _tmpLong_date = _cursor.getString(_cursorIndexOfLongDate);
        final boolean _tmpView_status;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfViewStatus);
        _tmpView_status = _tmp != 0;
        final boolean _tmpFlag_status;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFlagStatus);
        _tmpFlag_status = _tmp_1 != 0;
        final boolean _tmpAttachment_status;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAttachmentStatus);
        _tmpAttachment_status = _tmp_2 != 0;
        final String _tmpStorage_type;
        _tmpStorage_type = _cursor.getString(_cursorIndexOfStorageType);
        _item = new Email(_tmpEmail_id,_tmpFrom,_tmpTo,_tmpDescription,_tmpShort_msg,_tmpUnix_date,_tmpShort_date,_tmpLong_date,_tmpView_status,_tmpFlag_status,_tmpAttachment_status,_tmpStorage_type);
        final String _tmpFull_msg;
        _tmpFull_msg = _cursor.getString(_cursorIndexOfFullMsg);
        _item.setFull_msg(_tmpFull_msg);
        final boolean _tmpFullmsg_status;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfFullmsgStatus);
        _tmpFullmsg_status = _tmp_3 != 0;
        _item.setFullmsg_status(_tmpFullmsg_status);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, so the pooled query can serve the next caller.
      _statement.release();
    }
  }

  /**
   * Returns the stored Email with this id, with all fourteen columns filled.
   */
  @Override
  public Email getEmailWithId(final long emailId) {
    final String _sql = "SELECT * FROM email_table WHERE email_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, emailId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email_id");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfShortMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "short_msg");
      final int _cursorIndexOfFullMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "full_msg");
      final int _cursorIndexOfUnixDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_date");
      final int _cursorIndexOfShortDate = CursorUtil.getColumnIndexOrThrow(_cursor, "short_date");
      final int _cursorIndexOfLongDate = CursorUtil.getColumnIndexOrThrow(_cursor, "long_date");
      final int _cursorIndexOfViewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "view_status");
      final int _cursorIndexOfFlagStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_status");
      final int _cursorIndexOfAttachmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_status");
      final int _cursorIndexOfFullmsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fullmsg_status");
      final int _cursorIndexOfStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_type");
      final Email _result;
      // Only the first row is read. When no row has this id the method returns null, which callers
      // must handle.
      if (_cursor.moveToFirst()) {
        final long _tmpEmail_id;
        _tmpEmail_id = _cursor.getLong(_cursorIndexOfEmailId);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpShort_msg;
        _tmpShort_msg = _cursor.getString(_cursorIndexOfShortMsg);
        final long _tmpUnix_date;
        _tmpUnix_date = _cursor.getLong(_cursorIndexOfUnixDate);
        final String _tmpShort_date;
        _tmpShort_date = _cursor.getString(_cursorIndexOfShortDate);
        final String _tmpLong_date;
        _tmpLong_date = _cursor.getString(_cursorIndexOfLongDate);
        final boolean _tmpView_status;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfViewStatus);
        _tmpView_status = _tmp != 0;
        final boolean _tmpFlag_status;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFlagStatus);
        _tmpFlag_status = _tmp_1 != 0;
        final boolean _tmpAttachment_status;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAttachmentStatus);
        _tmpAttachment_status = _tmp_2 != 0;
        final String _tmpStorage_type;
        _tmpStorage_type = _cursor.getString(_cursorIndexOfStorageType);
        _result = new Email(_tmpEmail_id,_tmpFrom,_tmpTo,_tmpDescription,_tmpShort_msg,_tmpUnix_date,_tmpShort_date,_tmpLong_date,_tmpView_status,_tmpFlag_status,_tmpAttachment_status,_tmpStorage_type);
        final String _tmpFull_msg;
        _tmpFull_msg = _cursor.getString(_cursorIndexOfFullMsg);
        _result.setFull_msg(_tmpFull_msg);
        final boolean _tmpFullmsg_status;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfFullmsgStatus);
        _tmpFullmsg_status = _tmp_3 != 0;
        _result.setFullmsg_status(_tmpFullmsg_status);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the largest unix_date stored for a storage type. It can serve as a cutoff for
   * getRecentEmails.
   */
  @Override
  public long getMaxTimestamp(final String st_type) {
    final String _sql = "SELECT MAX(unix_date) FROM email_table WHERE storage_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (st_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, st_type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // An aggregate always yields one row, so this branch is taken even when no rows match, and
      // the column then holds SQL NULL. The 0 in the else branch only covers a cursor with no rows
      // at all.
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column in the result: the MAX value.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows of one storage type whose unix_date is later than the given timestamp, newest
   * first.
   */
  @Override
  public List<Email> getRecentEmails(final long inboxAuditTimestamp, final String st_type) {
    // The comparison is strict. With inboxAuditTimestamp 1000, a row at 1000 is left out and one
    // at 1001 is returned.
    final String _sql = "SELECT * FROM email_table WHERE unix_date > ? AND storage_type = ? ORDER BY unix_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The timestamp fills slot 1 and the storage type fills slot 2, matching the order of the
    // WHERE clause.
    _statement.bindLong(_argIndex, inboxAuditTimestamp);
    _argIndex = 2;
    if (st_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, st_type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email_id");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfShortMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "short_msg");
      final int _cursorIndexOfFullMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "full_msg");
      final int _cursorIndexOfUnixDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_date");
      final int _cursorIndexOfShortDate = CursorUtil.getColumnIndexOrThrow(_cursor, "short_date");
      final int _cursorIndexOfLongDate = CursorUtil.getColumnIndexOrThrow(_cursor, "long_date");
      final int _cursorIndexOfViewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "view_status");
      final int _cursorIndexOfFlagStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_status");
      final int _cursorIndexOfAttachmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_status");
      final int _cursorIndexOfFullmsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fullmsg_status");
      final int _cursorIndexOfStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_type");
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Email _item;
        final long _tmpEmail_id;
        _tmpEmail_id = _cursor.getLong(_cursorIndexOfEmailId);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpShort_msg;
        _tmpShort_msg = _cursor.getString(_cursorIndexOfShortMsg);
        final long _tmpUnix_date;
        _tmpUnix_date = _cursor.getLong(_cursorIndexOfUnixDate);
        final String _tmpShort_date;
        _tmpShort_date = _cursor.getString(_cursorIndexOfShortDate);
        final String _tmpLong_date;
        _tmpLong_date = _cursor.getString(_cursorIndexOfLongDate);
        final boolean _tmpView_status;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfViewStatus);
        _tmpView_status = _tmp != 0;
        final boolean _tmpFlag_status;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFlagStatus);
        _tmpFlag_status = _tmp_1 != 0;
        final boolean _tmpAttachment_status;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAttachmentStatus);
        _tmpAttachment_status = _tmp_2 != 0;
        final String _tmpStorage_type;
        _tmpStorage_type = _cursor.getString(_cursorIndexOfStorageType);
        _item = new Email(_tmpEmail_id,_tmpFrom,_tmpTo,_tmpDescription,_tmpShort_msg,_tmpUnix_date,_tmpShort_date,_tmpLong_date,_tmpView_status,_tmpFlag_status,_tmpAttachment_status,_tmpStorage_type);
        final String _tmpFull_msg;
        _tmpFull_msg = _cursor.getString(_cursorIndexOfFullMsg);
        _item.setFull_msg(_tmpFull_msg);
        final boolean _tmpFullmsg_status;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfFullmsgStatus);
        _tmpFullmsg_status = _tmp_3 != 0;
        _item.setFullmsg_status(_tmpFullmsg_status);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on flag_status equal to flagStatus, so passing false returns the unflagged emails of
   * that storage type, not all of them.
   */
  @Override
  public List<Email> getStarredEmails(final boolean flagStatus, final String st_type) {
    final String _sql = "SELECT * FROM email_table WHERE flag_status = ? AND storage_type = ? ORDER BY unix_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp;
    // flagStatus is bound as 1 or 0, the format the writers use. A row holding some other nonzero
    // value would read back as flagged yet never match here.
    _tmp = flagStatus ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (st_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, st_type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email_id");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfShortMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "short_msg");
      final int _cursorIndexOfFullMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "full_msg");
      final int _cursorIndexOfUnixDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_date");
      final int _cursorIndexOfShortDate = CursorUtil.getColumnIndexOrThrow(_cursor, "short_date");
      final int _cursorIndexOfLongDate = CursorUtil.getColumnIndexOrThrow(_cursor, "long_date");
      final int _cursorIndexOfViewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "view_status");
      final int _cursorIndexOfFlagStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_status");
      final int _cursorIndexOfAttachmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_status");
      final int _cursorIndexOfFullmsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fullmsg_status");
      final int _cursorIndexOfStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_type");
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Email _item;
        final long _tmpEmail_id;
        _tmpEmail_id = _cursor.getLong(_cursorIndexOfEmailId);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpShort_msg;
        _tmpShort_msg = _cursor.getString(_cursorIndexOfShortMsg);
        final long _tmpUnix_date;
        _tmpUnix_date = _cursor.getLong(_cursorIndexOfUnixDate);
        final String _tmpShort_date;
        _tmpShort_date = _cursor.getString(_cursorIndexOfShortDate);
        final String _tmpLong_date;
        _tmpLong_date = _cursor.getString(_cursorIndexOfLongDate);
        final boolean _tmpView_status;
        // Temporaries start at _tmp_1 because _tmp already holds the bound flag argument; the
        // mapping is otherwise the same as in the other readers.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfViewStatus);
        _tmpView_status = _tmp_1 != 0;
        final boolean _tmpFlag_status;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFlagStatus);
        _tmpFlag_status = _tmp_2 != 0;
        final boolean _tmpAttachment_status;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAttachmentStatus);
        _tmpAttachment_status = _tmp_3 != 0;
        final String _tmpStorage_type;
        _tmpStorage_type = _cursor.getString(_cursorIndexOfStorageType);
        _item = new Email(_tmpEmail_id,_tmpFrom,_tmpTo,_tmpDescription,_tmpShort_msg,_tmpUnix_date,_tmpShort_date,_tmpLong_date,_tmpView_status,_tmpFlag_status,_tmpAttachment_status,_tmpStorage_type);
        final String _tmpFull_msg;
        _tmpFull_msg = _cursor.getString(_cursorIndexOfFullMsg);
        _item.setFull_msg(_tmpFull_msg);
        final boolean _tmpFullmsg_status;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFullmsgStatus);
        _tmpFullmsg_status = _tmp_4 != 0;
        _item.setFullmsg_status(_tmpFullmsg_status);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
