/*
 * Defines the app's local Room SQLite database with five entity tables and one DAO accessor per
 * table, whose implementations Room generates. Callers get the single shared instance through
 * getInstance and then call a DAO accessor. The schema version is 1 and no schema file is
 * exported.
 */
package in.ac.zalnolin.nitrmail.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import in.ac.zalnolin.nitrmail.database.attachmenttable.Attachment;
import in.ac.zalnolin.nitrmail.database.attachmenttable.AttachmentDao;
import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.database.emailtable.EmailDao;
import in.ac.zalnolin.nitrmail.database.pendingtable.Pending;
import in.ac.zalnolin.nitrmail.database.pendingtable.PendingDao;
import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmail;
import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmailDao;
import in.ac.zalnolin.nitrmail.database.telegramtable.Telegram;
import in.ac.zalnolin.nitrmail.database.telegramtable.TelegramDao;

@Database(entities = {Email.class, StaticEmail.class, Attachment.class, Pending.class, Telegram.class}, version = 1, exportSchema = false)
public abstract class SQLRoomDatabase extends RoomDatabase {
    private static SQLRoomDatabase instance;

    public abstract EmailDao emailDao();

    public abstract StaticEmailDao staticEmailDao();

    public abstract AttachmentDao attachmentDao();

    public abstract PendingDao pendingDao();

    public abstract TelegramDao telegramDao();

    // Built from the application context so the shared instance does not hold on to a
    // shorter-lived context. With destructive fallback, opening a database whose stored version
    // differs and has no migration drops and recreates all tables, so stored rows are lost.
    public static synchronized SQLRoomDatabase getInstance(Context context) {
        if (instance == null)
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    SQLRoomDatabase.class, "SQLRoomDatabase").fallbackToDestructiveMigration()
                    .addCallback(roomCallback)
                    .build();
        return instance;
    }

    // Both hooks only call the superclass, so creating or opening the database adds no seed data
    // or extra SQL.
    private static RoomDatabase.Callback roomCallback = new RoomDatabase.Callback() {
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            super.onCreate(db);
        }

        @Override
        public void onOpen(@NonNull SupportSQLiteDatabase db) {
            super.onOpen(db);
        }

    };
}
