/*
 * Implements AttachmentDao over a RoomDatabase. The constructor prepares one SQL statement per
 * operation, and the methods below run them. Each write opens a transaction, runs its statement,
 * marks success, and ends the transaction in a finally block, so a thrown exception rolls the
 * write back. Insert, delete and update take their values from an Attachment. The two bulk deletes
 * reuse shared compiled statements. The read builds Attachment objects from a cursor, column by
 * column.
 */
package in.ac.zalnolin.nitrmail.database.attachmenttable;

import android.database.Cursor;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttachmentDao_Impl implements AttachmentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;

  private final EntityDeletionOrUpdateAdapter<Attachment> __deletionAdapterOfAttachment;

  private final EntityDeletionOrUpdateAdapter<Attachment> __updateAdapterOfAttachment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAttachmentByEId;

  public AttachmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. A nonzero id
        // is inserted as given and, with OR REPLACE, overwrites any row already holding that id.
        // For example, id 0 yields a new row, while id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `attachment_table` (`id`,`email_id`,`filename`,`filetype`,`filesize`,`filepart`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEmail_id());
        // Each nullable string field is bound as SQL NULL when absent and through bindString only
        // when non-null; the same pattern repeats for columns 3 to 6.
        if (value.getFilename() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilename());
        }
        if (value.getFiletype() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFiletype());
        }
        if (value.getFilesize() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilesize());
        }
        if (value.getFilepart() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilepart());
        }
      }
    };
    this.__deletionAdapterOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the passed Attachment are ignored. If no
        // row has that id, nothing is deleted and no error is raised.
        return "DELETE FROM `attachment_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception, which the
        // transaction in update then rolls back.
        return "UPDATE OR ABORT `attachment_table` SET `id` = ?,`email_id` = ?,`filename` = ?,`filetype` = ?,`filesize` = ?,`filepart` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEmail_id());
        if (value.getFilename() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilename());
        }
        if (value.getFiletype() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFiletype());
        }
        if (value.getFilesize() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilesize());
        }
        if (value.getFilepart() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilepart());
        }
        // The id is bound twice: once as the new value in the SET list and once in WHERE to find
        // the row, so the row keeps its id.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attachment_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAttachmentByEId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attachment_table WHERE email_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Attachment attachment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachment.insert(attachment);
      // Marking success before endTransaction is what commits. If the insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Attachment attachment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAttachment.handle(attachment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Attachment attachment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAttachment.handle(attachment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is taken from a shared holder and handed back in finally, after the
    // transaction ends, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAttachmentByEId(final long email_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttachmentByEId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, email_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAttachmentByEId.release(_stmt);
    }
  }

  @Override
  public List<Attachment> getAttachmentByEId(final long email_id) {
    final String _sql = "SELECT * FROM attachment_table WHERE email_id = ?";
    // The query object comes from Room's pool, sized for one argument, and is released back to it
    // in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, email_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email_id");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfFilepart = CursorUtil.getColumnIndexOrThrow(_cursor, "filepart");
      // The list is presized to the row count. With no matching rows the loop does not run, and an
      // empty list, not null, is returned.
      final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Attachment _item;
        _item = new Attachment();
        final int _tmpId;
        // id is read with getInt and email_id with getLong, matching the types of the values
        // passed to setId and setEmail_id.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpEmail_id;
        _tmpEmail_id = _cursor.getLong(_cursorIndexOfEmailId);
        _item.setEmail_id(_tmpEmail_id);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _item.setFilename(_tmpFilename);
        final String _tmpFiletype;
        _tmpFiletype = _cursor.getString(_cursorIndexOfFiletype);
        _item.setFiletype(_tmpFiletype);
        final String _tmpFilesize;
        _tmpFilesize = _cursor.getString(_cursorIndexOfFilesize);
        _item.setFilesize(_tmpFilesize);
        final String _tmpFilepart;
        _tmpFilepart = _cursor.getString(_cursorIndexOfFilepart);
        _item.setFilepart(_tmpFilepart);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }
}
