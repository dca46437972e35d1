/*
 * Declares the queries on email_table used to store, list and update emails. Most reads and
 * deletes filter on storage_type, so several groups of emails share one table. The list queries
 * return rows newest first by unix_date, either once as a List or as LiveData that Room re-runs
 * when the table changes. The remaining methods update one status column, or several columns in
 * one statement.
 */
package in.ac.zalnolin.nitrmail.database.emailtable;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface EmailDao {

    /**
     * An email whose email_id is already present is dropped without error, so re-inserting it
     * leaves the stored row, including its statuses and full message, untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(Email email);

    @Update
    void update(Email email);

    @Delete
    void delete(Email email);

    @Query("DELETE FROM email_table")
    void deleteAll();

    /**
     * Removes only rows whose storage_type equals the argument; rows of other types are kept.
     */
    @Query("DELETE FROM email_table WHERE storage_type=:storage_type")
    void deleteAllBySType(String storage_type);

    @Query("SELECT * FROM email_table ORDER BY unix_date DESC")
    LiveData<List<Email>> getAllEmails();

    @Query("SELECT * FROM email_table WHERE storage_type=:storage_type ORDER BY unix_date DESC")
    LiveData<List<Email>> getAllEmailsBySType(String storage_type);

    @Query("SELECT * FROM email_table WHERE storage_type=:storage_type ORDER BY unix_date DESC")
    List<Email> getEmailsList(String storage_type);

    /**
     * The comparison is strict, so an email whose unix_date equals the cutoff is not returned. No
     * ORDER BY is given, so row order is unspecified.
     */
    @Query("SELECT * FROM email_table WHERE unix_date>:unix_date AND storage_type=:storage_type")
    List<Email> getRecentEmails(long unix_date, String storage_type);

    @Query("SELECT * FROM email_table WHERE flag_status = :status AND storage_type=:storage_type")
    List<Email> getStarredEmails(boolean status, String storage_type);

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM email_table WHERE email_id = :email_id")
    Email getEmailWithId(long email_id);

    @Query("DELETE FROM email_table WHERE email_id=:email_id")
    void deleteEmailWithId(long email_id);

    @Query("UPDATE email_table SET view_status = :new_view_status WHERE email_id = :email_id")
    void changeViewStatus(long email_id, boolean new_view_status);

    @Query("UPDATE email_table SET flag_status = :new_flag_status WHERE email_id = :email_id")
    void changeFlagStatus(long email_id, boolean new_flag_status);

    @Query("UPDATE email_table SET flag_status = :flag_status , view_status = :view_status WHERE email_id = :email_id")
    void changeViewAndFlagStatus(long email_id, boolean view_status, boolean flag_status);

    @Query("UPDATE email_table SET attachment_status = :attach_status WHERE email_id = :email_id")
    void changeAttachmentStatus(long email_id, boolean attach_status);

    /**
     * Highest unix_date among rows of one storage_type; a caller can pass it to getRecentEmails to
     * fetch only rows newer than those already stored.
     */
    @Query("SELECT MAX(unix_date) FROM email_table WHERE storage_type=:storage_type")
    long getMaxTimestamp(String storage_type);

    /**
     * Sets the full message, its status flag and the attachment flag in a single UPDATE, so the
     * three columns change together; an unknown email_id updates nothing.
     */
    @Query("UPDATE email_table SET full_msg = :full_msg , fullmsg_status = :fullmsg_status , attachment_status = :attach_status WHERE email_id = :email_id")
    void insertLongMsg(long email_id, String full_msg, boolean fullmsg_status,boolean attach_status);

    @Query("UPDATE email_table SET attachment_status = :attach_status , full_msg = :full_msg WHERE email_id = :email_id")
    void changeLongMsgAndAttachmentStatus(long email_id, boolean attach_status, String full_msg);

    @Query("UPDATE email_table SET view_status = :view_status , full_msg = :full_msg WHERE email_id = :email_id")
    void changeLongMsgAndViewStatus(long email_id, boolean view_status, String full_msg);

    @Query("UPDATE email_table SET attachment_status = :attach_status , view_status = :view_status  , full_msg = :full_msg WHERE email_id = :email_id")
    void changeLongMsgAttachmentAndViewStatus(long email_id, boolean attach_status, boolean view_status, String full_msg);
}
