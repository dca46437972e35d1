/*
 * Defines and opens an SQLite database of five tables (email_table, pending_table,
 * attachment_table, static_email_table, telegram_table) through the Room library at schema version
 * 9. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and validates
 * those tables, and it passes the same identity string that createAllTables stores in
 * room_master_table. createInvalidationTracker names the same five tables so that change observers
 * hear about writes to them. clearAllTables empties every table inside one transaction, and each
 * DAO getter lazily builds one DAO per database instance that shares this object's connection.
 */
package in.ac.zalnolin.nitrmail.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import in.ac.zalnolin.nitrmail.database.attachmenttable.AttachmentDao;
import in.ac.zalnolin.nitrmail.database.attachmenttable.AttachmentDao_Impl;
import in.ac.zalnolin.nitrmail.database.emailtable.EmailDao;
import in.ac.zalnolin.nitrmail.database.emailtable.EmailDao_Impl;
import in.ac.zalnolin.nitrmail.database.pendingtable.PendingDao;
import in.ac.zalnolin.nitrmail.database.pendingtable.PendingDao_Impl;
import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmailDao;
import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmailDao_Impl;
import in.ac.zalnolin.nitrmail.database.telegramtable.TelegramDao;
import in.ac.zalnolin.nitrmail.database.telegramtable.TelegramDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete Room database whose table names and column layouts must stay identical across
 * createAllTables, onValidateSchema, dropAllTables, clearAllTables and createInvalidationTracker.
 * A column added in one place but not the others fails validation on open.
 */
@SuppressWarnings("unchecked")
public final class SQLRoomDatabase_Impl extends SQLRoomDatabase {
  /**
   * Cached DAO, created on first call to emailDao(); volatile so the lock-free first read in the
   * getter sees a fully built instance published by another thread.
   */
  private volatile EmailDao _emailDao;

  /**
   * Cached PendingDao, filled once by pendingDao() under the database lock.
   */
  private volatile PendingDao _pendingDao;

  /**
   * Cached AttachmentDao, filled once by attachmentDao() under the database lock.
   */
  private volatile AttachmentDao _attachmentDao;

  /**
   * Cached StaticEmailDao, filled once by staticEmailDao() under the database lock.
   */
  private volatile StaticEmailDao _staticEmailDao;

  /**
   * Cached TelegramDao, filled once by telegramDao() under the database lock.
   */
  private volatile TelegramDao _telegramDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 9 is the schema version the device file is compared with; raising it without a matching
    // migration leads Room to either migrate destructively or fail, depending on the
    // configuration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // email_id is a plain primary key without AUTOINCREMENT, so callers supply the id and two
        // emails with the same id cannot coexist; the NOT NULL integer flags must always be given
        // a value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `email_table` (`email_id` INTEGER NOT NULL, `from` TEXT, `to` TEXT, `description` TEXT, `short_msg` TEXT, `full_msg` TEXT, `unix_date` INTEGER NOT NULL, `short_date` TEXT, `long_date` TEXT, `view_status` INTEGER NOT NULL, `flag_status` INTEGER NOT NULL, `attachment_status` INTEGER NOT NULL, `fullmsg_status` INTEGER NOT NULL, `storage_type` TEXT, PRIMARY KEY(`email_id`))");
        // pending_table gets its own auto-incremented id, so several rows may share one email_id,
        // for example one row per queued request_code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pending_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email_id` INTEGER NOT NULL, `request_code` INTEGER NOT NULL, `request_data` INTEGER NOT NULL)");
        // Attachments also use an auto id, which lets one email_id own any number of attachment
        // rows; nothing here links them to email_table by foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email_id` INTEGER NOT NULL, `filename` TEXT, `filetype` TEXT, `filesize` TEXT, `filepart` TEXT)");
        // Keyed by email_id like email_table but kept in a separate table, so clearing or
        // rewriting email_table rows does not touch these rows unless a DAO does so.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `static_email_table` (`email_id` INTEGER NOT NULL, `full_msg` TEXT, `fullmsg_status` INTEGER NOT NULL, `fullmsg_type` INTEGER NOT NULL, PRIMARY KEY(`email_id`))");
        // uid is the auto-incremented key while id is an ordinary NOT NULL column, so the schema
        // itself allows duplicate id values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `telegram_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `unix_date` INTEGER NOT NULL, `short_date` TEXT, `long_date` TEXT, `message` TEXT, `views` INTEGER NOT NULL, `post_author` TEXT, `isLink` INTEGER NOT NULL, `isImage` INTEGER NOT NULL, `isMedia` INTEGER NOT NULL, `isWebpage` INTEGER NOT NULL, `isMediaDownloaded` INTEGER NOT NULL, `filename` TEXT, `storage_type` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 with INSERT OR REPLACE keeps exactly one row; the stored string must
        // equal the first hash passed to RoomOpenHelper, or Room treats the schema as mismatched
        // on the next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '988efdc402b4689f52e80add6c603d73')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `email_table`");
        _db.execSQL("DROP TABLE IF EXISTS `pending_table`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment_table`");
        _db.execSQL("DROP TABLE IF EXISTS `static_email_table`");
        _db.execSQL("DROP TABLE IF EXISTS `telegram_table`");
        // mCallbacks is null when no callback was registered at build time, so the loop is skipped
        // rather than failing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity matches the 14 columns declared for email_table; the capacity only
        // sizes the map and does not limit it.
        final HashMap<String, TableInfo.Column> _columnsEmailTable = new HashMap<String, TableInfo.Column>(14);
        _columnsEmailTable.put("email_id", new TableInfo.Column("email_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("from", new TableInfo.Column("from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("to", new TableInfo.Column("to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("short_msg", new TableInfo.Column("short_msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("full_msg", new TableInfo.Column("full_msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("unix_date", new TableInfo.Column("unix_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("short_date", new TableInfo.Column("short_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("long_date", new TableInfo.Column("long_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("view_status", new TableInfo.Column("view_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("flag_status", new TableInfo.Column("flag_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("attachment_status", new TableInfo.Column("attachment_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("fullmsg_status", new TableInfo.Column("fullmsg_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailTable.put("storage_type", new TableInfo.Column("storage_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmailTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmailTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmailTable = new TableInfo("email_table", _columnsEmailTable, _foreignKeysEmailTable, _indicesEmailTable);
        // Reads the real column, foreign key and index layout from the open file; equals compares
        // it with the expected description, so an extra column, a changed type or a nullability
        // difference all count as mismatches.
        final TableInfo _existingEmailTable = TableInfo.read(_db, "email_table");
        if (! _infoEmailTable.equals(_existingEmailTable)) {
          // The message names the table and the entity class it maps to, then prints expected and
          // found layouts; Room uses it when it reports that the schema on disk does not match.
          return new RoomOpenHelper.ValidationResult(false, "email_table(in.ac.zalnolin.nitrmail.database.emailtable.Email).\n"
                  + " Expected:\n" + _infoEmailTable + "\n"
                  + " Found:\n" + _existingEmailTable);
        }
        // pending_table is expected to have four NOT NULL integer columns, with id as the only
        // primary key.
        final HashMap<String, TableInfo.Column> _columnsPendingTable = new HashMap<String, TableInfo.Column>(4);
        _columnsPendingTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingTable.put("email_id", new TableInfo.Column("email_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingTable.put("request_code", new TableInfo.Column("request_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingTable.put("request_data", new TableInfo.Column("request_data", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingTable = new TableInfo("pending_table", _columnsPendingTable, _foreignKeysPendingTable, _indicesPendingTable);
        final TableInfo _existingPendingTable = TableInfo.read(_db, "pending_table");
        if (! _infoPendingTable.equals(_existingPendingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_table(in.ac.zalnolin.nitrmail.database.pendingtable.Pending).\n"
                  + " Expected:\n" + _infoPendingTable + "\n"
                  + " Found:\n" + _existingPendingTable);
        }
        // All four descriptive attachment columns are nullable TEXT, including filesize, so sizes
        // are stored as text rather than numbers.
        final HashMap<String, TableInfo.Column> _columnsAttachmentTable = new HashMap<String, TableInfo.Column>(6);
        _columnsAttachmentTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentTable.put("email_id", new TableInfo.Column("email_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentTable.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentTable.put("filetype", new TableInfo.Column("filetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentTable.put("filesize", new TableInfo.Column("filesize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentTable.put("filepart", new TableInfo.Column("filepart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachmentTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachmentTable = new TableInfo("attachment_table", _columnsAttachmentTable, _foreignKeysAttachmentTable, _indicesAttachmentTable);
        final TableInfo _existingAttachmentTable = TableInfo.read(_db, "attachment_table");
        if (! _infoAttachmentTable.equals(_existingAttachmentTable)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment_table(in.ac.zalnolin.nitrmail.database.attachmenttable.Attachment).\n"
                  + " Expected:\n" + _infoAttachmentTable + "\n"
                  + " Found:\n" + _existingAttachmentTable);
        }
        // static_email_table repeats full_msg and fullmsg_status from email_table and adds
        // fullmsg_type; the two tables are validated independently.
        final HashMap<String, TableInfo.Column> _columnsStaticEmailTable = new HashMap<String, TableInfo.Column>(4);
        _columnsStaticEmailTable.put("email_id", new TableInfo.Column("email_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticEmailTable.put("full_msg", new TableInfo.Column("full_msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticEmailTable.put("fullmsg_status", new TableInfo.Column("fullmsg_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticEmailTable.put("fullmsg_type", new TableInfo.Column("fullmsg_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStaticEmailTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStaticEmailTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStaticEmailTable = new TableInfo("static_email_table", _columnsStaticEmailTable, _foreignKeysStaticEmailTable, _indicesStaticEmailTable);
        final TableInfo _existingStaticEmailTable = TableInfo.read(_db, "static_email_table");
        if (! _infoStaticEmailTable.equals(_existingStaticEmailTable)) {
          return new RoomOpenHelper.ValidationResult(false, "static_email_table(in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmail).\n"
                  + " Expected:\n" + _infoStaticEmailTable + "\n"
                  + " Found:\n" + _existingStaticEmailTable);
        }
        // The 15 columns here must match the CREATE statement for telegram_table exactly,
        // including the mixed-case names such as isLink, since names are compared as written.
        final HashMap<String, TableInfo.Column> _columnsTelegramTable = new HashMap<String, TableInfo.Column>(15);
        _columnsTelegramTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("unix_date", new TableInfo.Column("unix_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("short_date", new TableInfo.Column("short_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("long_date", new TableInfo.Column("long_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("views", new TableInfo.Column("views", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("post_author", new TableInfo.Column("post_author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("isLink", new TableInfo.Column("isLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("isImage", new TableInfo.Column("isImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("isMedia", new TableInfo.Column("isMedia", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("isWebpage", new TableInfo.Column("isWebpage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("isMediaDownloaded", new TableInfo.Column("isMediaDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelegramTable.put("storage_type", new TableInfo.Column("storage_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTelegramTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTelegramTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTelegramTable = new TableInfo("telegram_table", _columnsTelegramTable, _foreignKeysTelegramTable, _indicesTelegramTable);
        final TableInfo _existingTelegramTable = TableInfo.read(_db, "telegram_table");
        if (! _infoTelegramTable.equals(_existingTelegramTable)) {
          return new RoomOpenHelper.ValidationResult(false, "telegram_table(in.ac.zalnolin.nitrmail.database.telegramtable.Telegram).\n"
                  + " Expected:\n" + _infoTelegramTable + "\n"
                  + " Found:\n" + _existingTelegramTable);
        }
        // Reached only when all five tables matched, which lets the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "988efdc402b4689f52e80add6c603d73", "c6ffaadfae3154d6e5accb91fff9ef33");
    // A null configuration.name asks the open helper for an in-memory database, otherwise the name
    // selects the database file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration chooses the SQLite implementation; this class only
    // supplies the name and the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "email_table","pending_table","attachment_table","static_email_table","telegram_table");
  }

  @Override
  public void clearAllTables() {
    // Room throws here if called on the main thread, because the deletes, checkpoint and VACUUM
    // can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Using super's transaction methods rather than the raw connection lets Room's invalidation
      // tracker notice the deletes when the transaction ends.
      super.beginTransaction();
      // Rows are deleted in table order inside one transaction, so a failure part way rolls back
      // all five deletes together.
      _db.execSQL("DELETE FROM `email_table`");
      _db.execSQL("DELETE FROM `pending_table`");
      _db.execSQL("DELETE FROM `attachment_table`");
      _db.execSQL("DELETE FROM `static_email_table`");
      _db.execSQL("DELETE FROM `telegram_table`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws; without setTransactionSuccessful having run, this ends the
      // transaction as a rollback.
      super.endTransaction();
      // A full write-ahead-log checkpoint copies pending pages into the main file so the following
      // VACUUM can shrink it; the cursor is closed at once since only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when this call was nested in
      // an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EmailDao emailDao() {
    if (_emailDao != null) {
      return _emailDao;
    } else {
      synchronized(this) {
        if(_emailDao == null) {
          _emailDao = new EmailDao_Impl(this);
        }
        return _emailDao;
      }
    }
  }

  @Override
  public PendingDao pendingDao() {
    if (_pendingDao != null) {
      return _pendingDao;
    } else {
      synchronized(this) {
        if(_pendingDao == null) {
          _pendingDao = new PendingDao_Impl(this);
        }
        return _pendingDao;
      }
    }
  }

  @Override
  public AttachmentDao attachmentDao() {
    if (_attachmentDao != null) {
      return _attachmentDao;
    } else {
      synchronized(this) {
        if(_attachmentDao == null) {
          _attachmentDao = new AttachmentDao_Impl(this);
        }
        return _attachmentDao;
      }
    }
  }

  @Override
  public StaticEmailDao staticEmailDao() {
    if (_staticEmailDao != null) {
      return _staticEmailDao;
    } else {
      synchronized(this) {
        if(_staticEmailDao == null) {
          _staticEmailDao = new StaticEmailDao_Impl(this);
        }
        return _staticEmailDao;
      }
    }
  }

  @Override
  public TelegramDao telegramDao() {
    if (_telegramDao != null) {
      return _telegramDao;
    } else {
      synchronized(this) {
        if(_telegramDao == null) {
          _telegramDao = new TelegramDao_Impl(this);
        }
        return _telegramDao;
      }
    }
  }
}
