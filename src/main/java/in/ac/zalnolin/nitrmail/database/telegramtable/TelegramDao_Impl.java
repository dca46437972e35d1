/*
 * Implements TelegramDao on a Room database. Each write runs inside its own transaction, through
 * either a prebuilt insertion or deletion adapter or a shared compiled statement. Each read binds
 * its parameters into a pooled query, maps every cursor row into a Telegram through the
 * constructor and setters, then closes the cursor and releases the query in a finally block. All
 * adapters and statements share the one RoomDatabase given to the constructor. Insert-replace and
 * delete-by-entity key on uid, while the id-based methods match id and storage_type together.
 */
package in.ac.zalnolin.nitrmail.database.telegramtable;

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
public final class TelegramDao_Impl implements TelegramDao {
  // Every adapter and statement below compiles against this database, and every method opens its
  // transactions and queries on it.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and binds one Telegram's fields into it per call.
  private final EntityInsertionAdapter<Telegram> __insertionAdapterOfTelegram;

  // Holds the delete-by-uid statement used by delete.
  private final EntityDeletionOrUpdateAdapter<Telegram> __deletionAdapterOfTelegram;

  // The shared statement is compiled once and reused across calls. Each acquire must be paired
  // with a release before another caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageWithId;

  public TelegramDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTelegram = new EntityInsertionAdapter<Telegram>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns the next key. For example, a
        // fresh Telegram with uid 0 becomes a new row, while one read back with uid 7 and inserted
        // again replaces row 7. REPLACE resolves conflicts on the uid key, and the entity declares
        // no other unique column, so inserting two uid-0 objects with the same id and storage_type
        // gives two rows.
        return "INSERT OR REPLACE INTO `telegram_table` (`uid`,`id`,`unix_date`,`short_date`,`long_date`,`message`,`views`,`post_author`,`isLink`,`isImage`,`isMedia`,`isWebpage`,`isMediaDownloaded`,`filename`,`storage_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Telegram value) {
        // Positions 1 to 15 follow the column list in the query above. filename and storage_type
        // are bound last, at 14 and 15, even though Telegram declares them before
        // isMediaDownloaded.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getUnix_date());
        // A null string is stored as SQL NULL and comes back as null from getString when read.
        if (value.getShort_date() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShort_date());
        }
        if (value.getLong_date() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLong_date());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
        stmt.bindLong(7, value.getViews());
        if (value.getPost_author() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPost_author());
        }
        final int _tmp;
        // Booleans are written as 1 or 0; the readers below treat any nonzero value as true.
        _tmp = value.getLink() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getImage() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getMedia() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getWebpage() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getMediaDownloaded() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        if (value.getFilename() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFilename());
        }
        // If storage_type were null it would be stored as NULL, and no later storage_type = ?
        // comparison would ever match that row.
        if (value.getStorage_type() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStorage_type());
        }
      }
    };
    this.__deletionAdapterOfTelegram = new EntityDeletionOrUpdateAdapter<Telegram>(__db) {
      @Override
      public String createQuery() {
        // Matches on uid alone. Insert never stores a uid of 0, so deleting a Telegram that still
        // has its default uid of 0 removes nothing.
        return "DELETE FROM `telegram_table` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Telegram value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    // Clears the whole table, across every storage_type.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM telegram_table";
        return _query;
      }
    };
    // Shares one compiled statement with two arguments, id first and storage_type second.
    this.__preparedStmtOfDeleteMessageWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM telegram_table WHERE id = ? AND storage_type = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Telegram telegram) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTelegram.insert(telegram);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Telegram telegram) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's uid and runs the delete once for it.
      __deletionAdapterOfTelegram.handle(telegram);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it returns to the shared slot even when the delete throws.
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
  public void deleteMessageWithId(final long id, final String storage_type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageWithId.acquire();
    // The statement is reused between calls, so both arguments are rebound on every call.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    if (storage_type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storage_type);
    }
    __db.beginTransaction();
    try {
      // This can remove several rows when several share the same id and storage_type, because
      // neither column is unique.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageWithId.release(_stmt);
    }
  }

  @Override
  public List<Telegram> getAllTelegramList(final String storage_type) {
    final String _sql = "SELECT * FROM telegram_table WHERE storage_type = ? ORDER BY unix_date";
    // Borrows a pooled query with one argument slot. The release in the finally block returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null storage_type binds NULL, and storage_type = NULL is never true in SQL, so the query
    // then matches no row.
    if (storage_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storage_type);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is opened only after binding. The try block that follows makes sure it is closed
    // even if mapping fails.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop, and the lookup fails if a
      // column is missing. SELECT * therefore depends on the table still having all fifteen
      // columns.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnixDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_date");
      final int _cursorIndexOfShortDate = CursorUtil.getColumnIndexOrThrow(_cursor, "short_date");
      final int _cursorIndexOfLongDate = CursorUtil.getColumnIndexOrThrow(_cursor, "long_date");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfPostAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "post_author");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "isLink");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isImage");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "isMedia");
      final int _cursorIndexOfWebpage = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebpage");
      final int _cursorIndexOfMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_type");
      // Sized from the row count. When nothing matches, the method returns an empty list, not
      // null.
      final List<Telegram> _result = new ArrayList<Telegram>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Telegram _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpStorage_type;
        _tmpStorage_type = _cursor.getString(_cursorIndexOfStorageType);
        // The only constructor takes id and storage_type, so those two columns are read first and
        // every other column is applied through a setter.
        _item = new Telegram(_tmpId,_tmpStorage_type);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final long _tmpUnix_date;
        _tmpUnix_date = _cursor.getLong(_cursorIndexOfUnixDate);
        _item.setUnix_date(_tmpUnix_date);
        final String _tmpShort_date;
        _tmpShort_date = _cursor.getString(_cursorIndexOfShortDate);
        _item.setShort_date(_tmpShort_date);
        final String _tmpLong_date;
        _tmpLong_date = _cursor.getString(_cursorIndexOfLongDate);
        _item.setLong_date(_tmpLong_date);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _item.setViews(_tmpViews);
        final String _tmpPost_author;
        _tmpPost_author = _cursor.getString(_cursorIndexOfPostAuthor);
        _item.setPost_author(_tmpPost_author);
        final boolean _tmpIsLink;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLink);
        // Maps the stored integer back to a boolean; any nonzero value counts as true.
        _tmpIsLink = _tmp != 0;
        _item.setLink(_tmpIsLink);
        final boolean _tmpIsImage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfImage);
        _tmpIsImage = _tmp_1 != 0;
        _item.setImage(_tmpIsImage);
        final boolean _tmpIsMedia;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMedia);
        _tmpIsMedia = _tmp_2 != 0;
        _item.setMedia(_tmpIsMedia);
        final boolean _tmpIsWebpage;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWebpage);
        _tmpIsWebpage = _tmp_3 != 0;
        _item.setWebpage(_tmpIsWebpage);
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_4 != 0;
        _item.setMediaDownloaded(_tmpIsMediaDownloaded);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _item.setFilename(_tmpFilename);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Telegram getMessageWithId(final long id, final String storage_type) {
    final String _sql = "SELECT * FROM telegram_table WHERE id = ? AND storage_type = ?";
    // Two argument slots, bound in the same order as the placeholders: id, then storage_type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    if (storage_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storage_type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnixDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_date");
      final int _cursorIndexOfShortDate = CursorUtil.getColumnIndexOrThrow(_cursor, "short_date");
      final int _cursorIndexOfLongDate = CursorUtil.getColumnIndexOrThrow(_cursor, "long_date");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
      final int _cursorIndexOfPostAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "post_author");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "isLink");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isImage");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "isMedia");
      final int _cursorIndexOfWebpage = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebpage");
      final int _cursorIndexOfMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_type");
      final Telegram _result;
      // Only the first row is read, so if several rows share this id and storage_type, the rest
      // are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpStorage_type;
        _tmpStorage_type = _cursor.getString(_cursorIndexOfStorageType);
        _result = new Telegram(_tmpId,_tmpStorage_type);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final long _tmpUnix_date;
        _tmpUnix_date = _cursor.getLong(_cursorIndexOfUnixDate);
        _result.setUnix_date(_tmpUnix_date);
        final String _tmpShort_date;
        _tmpShort_date = _cursor.getString(_cursorIndexOfShortDate);
        _result.setShort_date(_tmpShort_date);
        final String _tmpLong_date;
        _tmpLong_date = _cursor.getString(_cursorIndexOfLongDate);
        _result.setLong_date(_tmpLong_date);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _result.setViews(_tmpViews);
        final String _tmpPost_author;
        _tmpPost_author = _cursor.getString(_cursorIndexOfPostAuthor);
        _result.setPost_author(_tmpPost_author);
        final boolean _tmpIsLink;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLink);
        _tmpIsLink = _tmp != 0;
        _result.setLink(_tmpIsLink);
        final boolean _tmpIsImage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfImage);
        _tmpIsImage = _tmp_1 != 0;
        _result.setImage(_tmpIsImage);
        final boolean _tmpIsMedia;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMedia);
        _tmpIsMedia = _tmp_2 != 0;
        _result.setMedia(_tmpIsMedia);
        final boolean _tmpIsWebpage;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWebpage);
        _tmpIsWebpage = _tmp_3 != 0;
        _result.setWebpage(_tmpIsWebpage);
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_4 != 0;
        _result.setMediaDownloaded(_tmpIsMediaDownloaded);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _result.setFilename(_tmpFilename);
      } else {
        // Returns null when no row matches, and callers must handle that case.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getMaxId(final String storage_type) {
    // An aggregate without GROUP BY returns exactly one row even when no row matches, and its
    // value is then NULL. For example, with ids 5 and 9 stored under one storage type the result
    // is 9.
    final String _sql = "SELECT MAX(id) FROM telegram_table WHERE storage_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (storage_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storage_type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // The 0L fallback applies only when the cursor has no row at all. Otherwise the value comes
      // from getLong on column 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
